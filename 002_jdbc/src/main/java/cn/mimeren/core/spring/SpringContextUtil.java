/*
 * Spring hands this component the context at startup and it is stored in a static field. The
 * static getBean then works from anywhere; before that, getBean throws NullPointerException.
 */
package cn.mimeren.core.spring;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/** Keeps the ApplicationContext so code outside Spring can look beans up. */
@Component
public class SpringContextUtil implements ApplicationContextAware {
	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) {
		applicationContext = context;
	}

	public static Object getBean(String name) {
		return applicationContext.getBean(name);
	}
}
