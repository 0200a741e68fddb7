/*
 * Loads templates once from the classpath folder /template, before any test. It then checks the
 * text main prints, that exec writes a rendered file as UTF-8, and that the util returns empty
 * results for a missing template or a failed render.
 */
package cn.mimeren.core.freemarker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** Templates on the classpath folder /template, as main loads them. */
public class FreemarkerUtilTest {

	@BeforeClass
	public static void init() {
		FreemarkerUtil.initFreeMarker("/template");
	}

	@Test
	public void mainPrintsUserTemplate() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The console is swapped for a UTF-8 buffer and restored in the finally block, so later
		// tests print normally even if main throws.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			FreemarkerUtil.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The trailing line separator is the one println adds after the rendered text.
		assertEquals("userName: 测试\nage: 12\n" + System.lineSeparator(), buffer.toString("UTF-8"));
	}

	@Test
	public void execWritesRenderedFile() throws Exception {
		File file = File.createTempFile("user", ".txt");
		file.deleteOnExit();
		Map<String, Object> model = new HashMap<>();
		model.put("userName", "汤姆");
		model.put("age", 30);
		FreemarkerUtil.exec(model, "user.ftl", file.getPath());
		assertEquals("userName: 汤姆\nage: 30\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void missingTemplateGivesNullAndEmptyString() {
		assertNull(FreemarkerUtil.getTemplate("missing.ftl"));
		assertEquals("", FreemarkerUtil.crateHTML("missing.ftl", new HashMap<>()));
	}

	@Test
	public void failedRenderGivesNoPartialOutput() {
		Map<String, Object> params = new HashMap<>();
		params.put("userName", "Tom");
		// The model has no age, which user.ftl prints, so the render fails; the test expects ""
		// rather than the first line alone.
		assertEquals("", FreemarkerUtil.crateHTML("user.ftl", params));
	}
}
