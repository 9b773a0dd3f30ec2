/*
 * Declares the single query that fetches the current user's locale list from a parameter object.
 */
package mobile.xinhuamm.datamanager.mylocale;

import mobile.xinhuamm.model.mylocale.MyLocaleListResult;
import mobile.xinhuamm.model.mylocale.MyLocaleParam;

public interface IMyLocaleDataSource {
    MyLocaleListResult getMyLocale(MyLocaleParam param);
}
