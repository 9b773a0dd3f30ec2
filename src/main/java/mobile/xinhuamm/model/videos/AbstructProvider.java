/*
 * Interface for a source that hands back a list of items, with no fixed element type, through
 * getList.
 */
package mobile.xinhuamm.model.videos;

import java.util.List;

public interface AbstructProvider {
    List<?> getList();
}
