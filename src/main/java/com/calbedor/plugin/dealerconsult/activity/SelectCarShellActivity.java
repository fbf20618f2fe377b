package com.calbedor.plugin.dealerconsult.activity;

import com.calbedor.mainlib.business.view.brandlistview.CarBrandWrapperActivity;

/**
 * @Describe 车品牌选择外壳
 */
public class SelectCarShellActivity extends CarBrandWrapperActivity {

}
