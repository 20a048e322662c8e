/*
 * Stores a numbered circle with a centre, radius and touch flag, and tests points against it.
 */
package com.ixsalia.bean;

public class MyCycle {
    private Integer num;
    private int ox;
    private int oy;
    private float r;
    private boolean onTouch;
	public Integer getNum() {
		return num;
	}
	public int getOx() {
		return ox;
	}
	public int getOy() {
		return oy;
	}
	public float getR() {
		return r;
	}
	public boolean isOnTouch() {
		return onTouch;
	}
	/**
	 * Compares the Euclidean distance to the centre with r, strictly. With centre (0,0) and r 5,
	 * the point (3,3) gives about 4.24 and returns true, while (3,4) gives exactly 5 and returns
	 * false.
	 */
	public boolean isPointIn(int x, int y) {
		return Math.sqrt((x - ox) * (x - ox) + (y - oy) * (y -
				oy)) < r;
	}
	public void setNum(Integer num) {
		this.num = num;
	}
	public void setOnTouch(boolean onTouch) {
		this.onTouch = onTouch;
	}
	public void setOx(int ox) {
		this.ox = ox;
	}
	public void setOy(int oy) {
		this.oy = oy;
	}
	public void setR(float r) {
		this.r = r;
	}




}
