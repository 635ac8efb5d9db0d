/*
 * Orders the how-to steps and maps each one to the layout inflated for it. Declaration order is
 * the pager's page order.
 */
package presentation.page.howto;

import app.R;

public enum HowToPagerEnum {
    STEP1(R.layout.view_how_to_step1),
    STEP2(R.layout.view_how_to_step2),
    STEP3(R.layout.view_how_to_step3),
    STEP4(R.layout.view_how_to_step4),
    STEP5(R.layout.view_how_to_step5);
    private int mLayoutId;

    HowToPagerEnum(int layoutId) {
        mLayoutId = layoutId;
    }

    public int getLayoutId() {
        return mLayoutId;
    }
}
