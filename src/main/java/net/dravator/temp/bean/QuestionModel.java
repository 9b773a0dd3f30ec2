/*
 * Read-only question entry: a user name, a type label and an int state code that defaults to 0
 * when absent.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

public class QuestionModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userName;
    private String typeName;
    private int stateValue;

    public String getUserName() {
        return userName;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getStateValue() {
        return stateValue;
    }
}
