// 替身：百度地图的 MapView（渲染器，这里跑不了），只把地图中心写成文字显示
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the coordinates as text, not a map.
 */
public class MapView extends TextView {
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCenter(double latitude, double longitude) {
		setText(latitude + "," + longitude);
	}
}
