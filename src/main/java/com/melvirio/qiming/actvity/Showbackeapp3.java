package com.melvirio.qiming.actvity;

import android.content.Context;

// SKELETON: to be written
public class Showbackeapp3 {

	public interface OnGoodsPayListener {
		void onGoodsScreeningPrice(String minPrice, String maxPrice);
	}

	public Showbackeapp3(Context context) {
	}

	public void setOnGoodsPayListener(OnGoodsPayListener listener) {
	}

	public void showDialog() {
	}
}
