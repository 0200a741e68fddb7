/*
 * Checks that generateString and generateStringField, given the classpath folder /template without
 * any initFreeMarker call, both render user.ftl into the same two lines for the same map.
 */
package cn.mimeren.core.freemarker;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** generateString and generateStringField name their classpath folder; nothing calls initFreeMarker. */
public class FreemarkerUtilFolderTest {

	@Test
	public void generatesFromNamedFolder() {
		Map<String, Object> datas = new HashMap<>();
		datas.put("userName", "Ann");
		datas.put("age", 7);
		assertEquals("userName: Ann\nage: 7\n", FreemarkerUtil.generateString("user.ftl", "/template", datas));
		assertEquals("userName: Ann\nage: 7\n", FreemarkerUtil.generateStringField("user.ftl", "/template", datas));
	}
}
