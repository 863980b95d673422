/*
 * Holds a list of plugin classes together with a Messages object and an optional name. Every
 * constructor funnels through configure, so the three fields are set in one place.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class ClassListConfig{

	/**
	 * The list is stored as given rather than copied, so later changes the caller makes to it show
	 * through getClasses.
	 */
	protected List<Class<? extends Plugin>> classes;
	
	protected Messages options;
	protected String name;

	ClassListConfig(
			List<Class<? extends Plugin>> classes,
			Messages options,
			String name){
		configure(classes, options, name);
	}

	ClassListConfig(
			Class<? extends Plugin> clazz,
			Messages options,
			String name){

		// Wraps the single class in a fresh mutable list so it is held the same way as the list
		// form.
		List<Class<? extends Plugin>> classes=new ArrayList<>();
		classes.add(clazz);
		configure(classes, options,name);
	}
	
	ClassListConfig(
			List<Class<? extends Plugin>> classes,
			Messages options){
		// This form leaves name null.
		configure(classes, options,null);
	}
		
	public void configure(
		List<Class<? extends Plugin>> classes,
		Messages options,
		String name){
		this.classes=classes; 
		this.options=options; 
		this.name=name;
	}

	public List<Class<? extends Plugin>> getClasses() {
		return classes;
	}

	public void setClasses(List<Class<? extends Plugin>> classes) {
		this.classes = classes;
	}

	public Messages getOptions() {
		return options;
	}

	public void setOptions(Messages options) {
		this.options = options;
	}
}
