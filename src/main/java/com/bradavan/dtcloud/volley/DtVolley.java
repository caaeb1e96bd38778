/*
 * Lazily builds a single shared holder for one Volley RequestQueue, created from the application
 * context that DtCloudManager returns.
 */
package com.bradavan.dtcloud.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bradavan.dtcloud.DtCloudManager;

public class DtVolley {
	
	private static DtVolley mInstance = null;

	private RequestQueue mRequestQueue = null;

	private DtVolley() {
		mRequestQueue = Volley.newRequestQueue(DtCloudManager.getApplicationContex());
		mRequestQueue.start();
	}

	public static DtVolley getInstance() {
		// The unsynchronized check skips the lock once the instance exists. The second check
		// inside the lock stops two racing threads from building two queues.
		if (mInstance == null) {
            synchronized (DtVolley.class) {
                if (mInstance == null)
                    mInstance = new DtVolley();
            }
        }
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}
	 
}
