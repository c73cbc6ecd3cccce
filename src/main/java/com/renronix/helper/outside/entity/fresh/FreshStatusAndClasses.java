/*
 * Plain holder pairing two lists of FreshMuen entries, one set through setClasses and one through
 * setStates; both lists are null until set, and the setters store the caller's lists as given.
 */
package com.renronix.helper.outside.entity.fresh;

import java.util.List;

public class FreshStatusAndClasses {
	private List<FreshMuen> classes;
	private List<FreshMuen> states;
	
	
	public List<FreshMuen> getClasses() {
		return classes;
	}

	public void setClasses(List<FreshMuen> classes) {
		this.classes = classes;
	}

	public List<FreshMuen> getStates() {
		return states;
	}

	public void setStates(List<FreshMuen> states) {
		this.states = states;
	}
}
