/*
 * Loads one home module by the "mid" id from its arguments, using General/GetModuleById, and adds
 * one ModuleItemView per returned item to the llModule container. onViewCreated builds and starts
 * the request; the listener handles the result only if the fragment's view still exists.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.entitiy.HomeModuleItemEntity;
import net.dravator.main.entitiy.HomeModuleMainEntity;
import net.dravator.main.view.ModuleItemView;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.fragment.BaseFragment;

public class ModuleFragment extends BaseFragment {

    private int mid;
    private RequestAction moduleAction;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_module, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with an arguments Bundle. A missing "mid" key gives 0.
        mid = getArguments().getInt("mid");
        moduleAction = new RequestAction(getActivity());
        RequestpPara requestpPara = new RequestpPara();
        requestpPara.getPara().put("action", "General/GetModuleById");
        requestpPara.getPara().put("id", mid);
        requestpPara.setTargetClass(HomeModuleMainEntity.class);
        moduleAction.setRequestpPara(requestpPara);
        moduleAction.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                Object obj = moduleAction.getData();
                // If the view was destroyed before the response came back, the result is dropped.
                if (obj != null && getView() != null) {
                    HomeModuleMainEntity mainEntity = (HomeModuleMainEntity) obj;
                    ArrayList<HomeModuleItemEntity> itemList = mainEntity.getData();

                    for (int i = 0; i < itemList.size(); i++) {
                        String title = itemList.get(i).getTitle();

                        // Items are appended in the order the server returns them, after any
                        // children already in llModule.
                        LinearLayout mainView = (LinearLayout) getView().findViewById(R.id.llModule);
                        ModuleItemView itemView = new ModuleItemView(getActivity());
                        itemView.setData(itemList.get(i));
                        mainView.addView(itemView);
                    }


                }

            }
        });
        moduleAction.execute(true);


    }
}
