/*
 * Serves a ViewPager's pages from a list of Fragments passed in once; getItem casts each element
 * and getCount reports the list size.
 */
package com.fendara.sdk.bean;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PagerAdapter extends FragmentPagerAdapter {
	
	
	private ArrayList fragments;//定义一个Fragment列表，用于添加Fragmnet对象

	/**
	 * 构造器函数，
	 * @param fm FragmentManager对象
	 * @param fragments Fragment列表
	 */
	public PagerAdapter(FragmentManager fm, ArrayList fragments){
		super(fm);
		// The list reference itself is stored, not a copy, so changes the caller makes to it later
		// are seen by getCount and getItem.
		this.fragments = fragments;
	}
	
	/**
	 * 协议接口，返回position位置的fragment
	 */
	@Override
	public Fragment getItem(int position) {
		// Throws ClassCastException if the element is not a Fragment and IndexOutOfBoundsException
		// if position is outside the list.
		return (Fragment) fragments.get(position);
	}
	/**
	 * 协议接口，返回要显示的位置数量
	 */
	@Override
	public int getCount() {
		return fragments.size();
	}
	 
}
