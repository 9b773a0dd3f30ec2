/*
 * Base for column lists backed by RequestAction. By default each column requests its image sets
 * with paging and a per-column cache, and parses them as ImgModelList. Subclasses swap the request
 * by overriding createPara, often through columnPara, and swap the row extraction through rowsOf.
 * createAction builds the action once and attaches the parameters.
 */
package net.dravator.temp.fragment;

import java.util.List;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.bean.ImgModelList;
import net.dravator.temp.bean.RequestpPara;

/**
 * 图集列表栏目: 默认取栏目 (mid) 的图集 (News/GetNoTopNewsByAtlasList), 按栏目缓存; 子类可换请求
 */
public abstract class RequestListFragment extends ColumnListFragment {

	protected RequestAction requestAction;

	/**
	 * Builds a paged, cached request for this column. For action "News/GetNoTopNewsByAtlasList"
	 * and mid "12", the cache key is "News/GetNoTopNewsByAtlasList12". Columns with different mids
	 * therefore cache separately.
	 */
	protected RequestpPara columnPara(String action, Class<?> targetClass) {
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", action);
		para.getPara().put("mid", arg("mid"));
		para.getPara().put("pageSize", "15");
		para.isPage = true;
		para.isCache = true;
		para.setCacheKey(action + arg("mid"));
		para.setTargetClass(targetClass);
		return para;
	}

	protected RequestpPara createPara() {
		return columnPara("News/GetNoTopNewsByAtlasList", ImgModelList.class);
	}

	@Override
	protected BaseAction createAction() {
		requestAction = new RequestAction(getActivity());
		// createPara is called only here, so its parameters are fixed once the action exists,
		// unless a subclass edits them later.
		requestAction.setRequestpPara(createPara());
		return requestAction;
	}

	@Override
	protected List rowsOf(Object data) {
		// Data of any other type, or null, gives null rows.
		return data instanceof ImgModelList ? ((ImgModelList) data).getData() : null;
	}

	@Override
	protected boolean hasNextPage(int pageCount) {
		return requestAction.hasNextPage(pageCount);
	}
}
