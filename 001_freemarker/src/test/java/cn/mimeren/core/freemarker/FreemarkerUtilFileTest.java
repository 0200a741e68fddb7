/*
 * Tests template rendering from a folder on disk. A temporary folder is created once, before any
 * test, and FreemarkerUtil is pointed at it with initFreeMarker(path, 1). Each test writes its own
 * template there before calling crateHTML, so the tests do not depend on the order they run in.
 * One test checks that generateString with a classpath folder leaves later crateHTML calls reading
 * this folder. Another exposes java.lang.Math to a template through useStaticPackage.
 */
package cn.mimeren.core.freemarker;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** Templates in a folder on disk (file mode). */
public class FreemarkerUtilFileTest {
	private static File dir;

	@BeforeClass
	public static void init() throws Exception {
		dir = Files.createTempDirectory("ftl").toFile();
		// deleteOnExit removes a directory only if it is empty; the files are registered later, so
		// they are deleted first, because deletion runs in reverse order.
		dir.deleteOnExit();
		FreemarkerUtil.initFreeMarker(dir.getPath(), 1);
	}

	private static void write(String name, String text) throws Exception {
		File file = new File(dir, name);
		file.deleteOnExit();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void rendersTemplateFromFolder() throws Exception {
		write("hello.ftl", "Hello ${name}");
		Map<String, Object> params = new HashMap<>();
		params.put("name", "世界");
		assertEquals("Hello 世界", FreemarkerUtil.crateHTML("hello.ftl", params));
	}

	@Test
	public void generateStringLeavesFolderInPlace() throws Exception {
		write("hi.ftl", "Hi ${userName}");
		Map<String, Object> params = new HashMap<>();
		params.put("userName", "Ann");
		params.put("age", 7);
		assertEquals("userName: Ann\nage: 7\n", FreemarkerUtil.generateString("user.ftl", "/template", params));
		assertEquals("Hi Ann", FreemarkerUtil.crateHTML("hi.ftl", params));
	}

	@Test
	public void templateCallsStaticMethods() throws Exception {
		write("max.ftl", "${Math.max(3, 7)}");
		Map<String, Object> params = new HashMap<>();
		params.put("Math", FreemarkerUtil.useStaticPackage("java.lang.Math"));
		assertEquals("7", FreemarkerUtil.crateHTML("max.ftl", params));
	}
}
