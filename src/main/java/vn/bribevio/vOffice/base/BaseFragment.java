package vn.bribevio.vOffice.base;

/**
 * MyBaseFragment under the name the MainActivity screens use: the layout id comes from
 * getContentView, and MyBaseFragment inflates it and hands the root view to initView.
 */
public abstract class BaseFragment extends MyBaseFragment {

    public abstract int getContentView();

    @Override
    public int getResourceContentView() {
        return getContentView();
    }
}
