package cn.mimeren.core.freemarker;

import freemarker.ext.beans.BeansWrapper;
import freemarker.ext.beans.BeansWrapperBuilder;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateHashModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Freemarker与HTML生成工具类
 * 
 */
public class FreemarkerUtil{
	private static Logger logger = LoggerFactory.getLogger(FreemarkerUtil.class);
	private static boolean isInit = false;
	private static String templatePath = null;

	private static final String ENCODING = "UTF-8";

	private static Configuration freemarkerConfig = new Configuration(Configuration.VERSION_2_3_28);

	public static final String PATH_SEPARATOR = "/";

	/**
	 * 本机路径模式加载，使用绝对路径
	 */
	private static final Integer TEMPLATE_LOADING_FILE = 1;

	/**
	 * 项目模式加载，使用相对路径
	 */
	private static final Integer TEMPLATE_LOADING_PROJECT = 2;

	/**
	 * 初始模版配置，项目模式
	 *
	 * @param applicationPath 模板路径
	 */
	public static void initFreeMarker(String applicationPath) {
		initFreeMarker(applicationPath, TEMPLATE_LOADING_PROJECT);
	}

	/**
	 * 初始模板配置
	 *
	 * @param applicationPath 模板路径
	 * @param type            配置模式：文件模式和项目模式
	 */
	public static void initFreeMarker(String applicationPath, Integer type) {
		try {
			// Only the first call takes effect; later calls with another path are ignored, but an
			// exception before isInit is set leaves it false so a retry can run.
			if (!isInit) {
				templatePath = applicationPath;
				// Integer identity comparison works here because 1 and 2 fall inside the Integer
				// cache, so the constants and autoboxed arguments share instances; a type other
				// than 1 or 2 sets no loader yet still marks the config initialised.
				if (TEMPLATE_LOADING_FILE == type) {
					freemarkerConfig.setDirectoryForTemplateLoading(new File(applicationPath));
				}
				if (TEMPLATE_LOADING_PROJECT == type) {
					freemarkerConfig.setClassForTemplateLoading(FreemarkerUtil.class, applicationPath);
				}
				freemarkerConfig.setEncoding(Locale.getDefault(), ENCODING);
				isInit = true;
			}
		} catch (Exception e) {
			logger.error("初始化FreeMarker配置出错", e);
		}
	}

	/**
	 * 在模版中使用java的方法
	 *
	 * @param packageName org.apache.commons.io.FileUtils
	 * @return TemplateHashModel
	 */
	public static TemplateHashModel useStaticPackage(String packageName) {
		try {
			// A new wrapper is built per call; the argument is a fully qualified class name, and
			// the result is null if the lookup throws.
			BeansWrapper wrapper = new BeansWrapperBuilder(Configuration.DEFAULT_INCOMPATIBLE_IMPROVEMENTS).build();
			TemplateHashModel staticModels = wrapper.getStaticModels();
			return (TemplateHashModel) staticModels.get(packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 生成html,使用freemarker将Object绑定到template上
	 */
	public static String crateHTML(String templateName, Map<String, Object> params) {
		String htmlText = "";
		// A null template from getTemplate fails inside processTemplateIntoString and ends with an
		// empty string returned.
		Template template = getTemplate(templateName);
		try {
			htmlText = processTemplateIntoString(template, params);
		} catch (Exception e) {
			logger.error("转换Freemarker模板为HTML文件出错", e);
		}
		return htmlText;
	}

	/**
	 * 根据文件模版，生成字符串
	 */
	public static String generateString(String templateName, String templateDirectory, Map<String, Object> datas) {
		String json = "";
		try {
			// A configuration of its own, so the shared one keeps the folder given to initFreeMarker.
			Configuration config = new Configuration(Configuration.VERSION_2_3_28);
			config.setDefaultEncoding(ENCODING);
			config.setClassForTemplateLoading(FreemarkerUtil.class, templateDirectory);
			Template template = config.getTemplate(templateName);
			json = FreemarkerUtil.processTemplateIntoString(template, datas);
			return json;
		} catch (Exception e) {
			logger.error("转换Freemarker模板文件出错", e);
		}
		return json;
	}

	/**
	 * 生成字段，根据模版文件
	 */
	public static String generateStringField(String templateName, String templateDirectory, Map<String, Object> datas) {
		String json = "";
		try {
			// Same own configuration as generateString, with identical output.
			Configuration config = new Configuration(Configuration.VERSION_2_3_28);
			config.setDefaultEncoding(ENCODING);
			config.setClassForTemplateLoading(FreemarkerUtil.class, templateDirectory);
			Template template = config.getTemplate(templateName);
			json = FreemarkerUtil.processTemplateIntoString(template, datas);

			return json;
		} catch (Exception e) {
			logger.error("转换Freemarker模板文件出错", e);
		}
		return json;
	}

	/**
	 * 获得Freemarker模板
	 *
	 * @param name the name of the desired template. More precisely, this is a
	 *             <i>template root directory relative</i> or <i>class-loader
	 *             relative</i> path (depending on the
	 *             template loader used). However, if localized lookup is enabled in
	 *             the configuration,
	 *             templates may have names that are derived from this given name by
	 *             the insertion of some
	 *             locale-specific phrase. To specify locale specific templates for
	 *             all locales in the same
	 *             directory, simply add an underscore and a country code as a prefix
	 *             as the immediate parent
	 *             directory name, like:
	 *             <em>articles_de_DE/template.ftl</em>.
	 * @return 模板，获取失败时为null
	 */
	public static Template getTemplate(String name) {
		Template template = null;
		try {
			// Passing ENCODING per lookup overrides the encoding set in initFreeMarker for this
			// template.
			template = freemarkerConfig.getTemplate(name, ENCODING);
		} catch (Exception e) {
			logger.error("获取Freemarker模板文件出错", e);
		}
		return template;
	}

	/**
	 * 解释变量
	 *
	 * @throws IOException
	 * @throws TemplateException
	 */
	private static String processTemplateIntoString(Template template, Object model)
			throws IOException, TemplateException {
		StringWriter result = new StringWriter();
		try {
			// A failure while processing reaches the caller, which logs it, so no partial output
			// passes for a finished one.
			template.process(model, result);
			result.flush();
		} finally {
			try {
				if (result != null) {
					result.close();
				}
			} catch (IOException e) {
				throw new RuntimeException("将解析之后的文件内容返回字符串", e);
			}
		}
		return result.toString();
	}

	/**
	 * 执行代码生成
	 *
	 * @param model         Java语言中的Map类型
	 * @param templateName  模板文件路径
	 * @param storeFilePath 模板文件导出路径
	 */
	public static void exec(Map<String, Object> model, String templateName, String storeFilePath) {
		FileOutputStream fileOutputStream = null;
		try {
			// The target file is created or truncated before the template is looked up, so a
			// missing template still leaves an empty file behind.
			fileOutputStream = new FileOutputStream(storeFilePath);
			// getTemplate returns null on failure, which makes the next line throw a
			// NullPointerException that is rethrown wrapped in RuntimeException.
			Template template = getTemplate(templateName);
			// The writer uses ENCODING and is never flushed itself; only the underlying stream is
			// closed.
			template.process(model, new OutputStreamWriter(fileOutputStream, ENCODING));
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	// 模版测试
	public static void printConsole(String templateName, Map<String, Object> params) {
		System.out.println(crateHTML(templateName, params));
	}

	public static void main(String[] args) {
		// Project mode, so "/template" is resolved on the classpath relative to this class.
		initFreeMarker("/template");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userName", "测试");
		params.put("age", 12);
		FreemarkerUtil.printConsole("user.ftl", params);
	}
}
