/*
 * Contract for a progress display's maximum, current value and visibility.
 */
package com.androidquery.util;

public interface ProgressListen {


	public int getMax();
	public void setProgress(int progress);
	public void setMax(int max);
	public void setVisibility(int visible);
	

}
