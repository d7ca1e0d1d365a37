/*
 * Holds one event of a scene: a time window, a z-order, a condition code and an action code, each
 * code with a list of string parameters. ScreensS keeps a list of these.
 */
package com.android.maqi.lib.bean;

import java.util.List;

public class Events {
	private int StartTime;
	private int EndTime;
	private int Zindex;
	private int Condition;
	private int Doing;
	/**
	 * setConditionParameters and setDoingParameters store the caller's list object itself, so
	 * later changes to that list show through here.
	 */
	private List<String> ConditionParameters;
	private List<String> DoingParameters;
	public int getStartTime() {
		return StartTime;
	}
	public void setStartTime(int startTime) {
		StartTime = startTime;
	}
	public int getEndTime() {
		return EndTime;
	}
	public void setEndTime(int endTime) {
		EndTime = endTime;
	}
	public int getZindex() {
		return Zindex;
	}
	public void setZindex(int zindex) {
		Zindex = zindex;
	}
	public int getCondition() {
		return Condition;
	}
	public void setCondition(int condition) {
		Condition = condition;
	}
	public int getDoing() {
		return Doing;
	}
	public void setDoing(int doing) {
		Doing = doing;
	}
	public List<String> getConditionParameters() {
		return ConditionParameters;
	}
	public void setConditionParameters(List<String> conditionParameters) {
		ConditionParameters = conditionParameters;
	}
	public List<String> getDoingParameters() {
		return DoingParameters;
	}
	public void setDoingParameters(List<String> doingParameters) {
		DoingParameters = doingParameters;
	}
	@Override
	public String toString() {
		// Prints only the start time and the condition parameters.
		return "StartTime:"+StartTime+" ConditionParameters:"+ConditionParameters;
	}
	
	
}
