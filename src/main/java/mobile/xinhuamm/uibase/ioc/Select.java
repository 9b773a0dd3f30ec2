package mobile.xinhuamm.uibase.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/***
 * Field annotation holding the selected and unselected values.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Select
{
    /**
     * Value used for the selected state.
     */
    String selected();
    /**
     * Value used for the unselected state; defaults to empty.
     */
    String noSelected() default "";
}
