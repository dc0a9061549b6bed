// Stands in for the platform: the OpenAPI gateway. Opens the database (db.url), sets the request
// context of the user named by the system property gateway.user, finds the @ApiController classes
// on the class path, calls the method mapped to METHOD and path with the name=value arguments as
// its @ApiParam parameters (String as given, other types read as JSON) and prints the result as JSON.
package kd.bos.openapi.gateway;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiGetMapping;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;

public class ApiGateway {
    /** How a class file names the annotation; only classes containing it are loaded. */
    private static final String MARK = "L" + ApiController.class.getName().replace('.', '/') + ";";

    private ApiGateway() {
    }

    /** args: METHOD /path [name=value ...] */
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            throw new IllegalArgumentException("usage: METHOD /path [name=value ...]");
        }
        DB.openConnection().close();
        RequestContext.create().setUserId(System.getProperty("gateway.user", "1"));
        Map<String, String> values = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            values.put(eq < 0 ? args[i] : args[i].substring(0, eq), eq < 0 ? "" : args[i].substring(eq + 1));
        }
        String path = normalize(args[1]);
        for (Class<?> controller : controllers()) {
            ApiMapping prefix = controller.getAnnotation(ApiMapping.class);
            for (Method method : controller.getMethods()) {
                String mapped = mapping(method, args[0]);
                if (mapped != null && path.equals(normalize((prefix == null ? "" : prefix.value()) + "/" + mapped))) {
                    System.out.println(JSON.toJSONString(invoke(controller, method, values), SerializerFeature.WriteMapNullValue));
                    return;
                }
            }
        }
        throw new IllegalArgumentException("No API for " + args[0] + " " + args[1]);
    }

    private static String mapping(Method method, String httpMethod) {
        if ("GET".equalsIgnoreCase(httpMethod) && method.isAnnotationPresent(ApiGetMapping.class)) {
            return method.getAnnotation(ApiGetMapping.class).value();
        }
        if ("POST".equalsIgnoreCase(httpMethod) && method.isAnnotationPresent(ApiPostMapping.class)) {
            return method.getAnnotation(ApiPostMapping.class).value();
        }
        return null;
    }

    private static String normalize(String path) {
        return ("/" + path).replaceAll("/+", "/");
    }

    private static Object invoke(Class<?> controller, Method method, Map<String, String> values) throws Exception {
        Parameter[] parameters = method.getParameters();
        Object[] args = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            ApiParam param = parameters[i].getAnnotation(ApiParam.class);
            String text = param == null ? null : values.get(param.value());
            args[i] = text == null || parameters[i].getType() == String.class ? text
                    : JSON.parseObject(text, parameters[i].getParameterizedType());
        }
        try {
            return method.invoke(controller.getDeclaredConstructor().newInstance(), args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    /** The @ApiController classes in the directories and jars of the class path. */
    private static List<Class<?>> controllers() throws IOException, URISyntaxException, ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Set<File> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            roots.add(new File(entry));
        }
        if (loader instanceof URLClassLoader) {
            for (URL url : ((URLClassLoader) loader).getURLs()) {
                roots.add(new File(url.toURI()));
            }
        }
        List<Class<?>> found = new ArrayList<>();
        for (File root : roots) {
            if (root.isDirectory()) {
                List<Path> files;
                try (Stream<Path> walk = Files.walk(root.toPath())) {
                    files = walk.filter(p -> p.toString().endsWith(".class")).toList();
                }
                for (Path file : files) {
                    if (marked(Files.readAllBytes(file))) {
                        found.add(load(loader, root.toPath().relativize(file).toString().replace(File.separatorChar, '/')));
                    }
                }
            } else if (root.isFile() && root.getName().endsWith(".jar")) {
                try (JarFile jar = new JarFile(root)) {
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        if (entry.getName().endsWith(".class")) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                if (marked(in.readAllBytes())) {
                                    found.add(load(loader, entry.getName()));
                                }
                            }
                        }
                    }
                }
            }
        }
        found.removeIf(c -> !c.isAnnotationPresent(ApiController.class));
        return found;
    }

    private static boolean marked(byte[] classFile) {
        return new String(classFile, StandardCharsets.ISO_8859_1).contains(MARK);
    }

    private static Class<?> load(ClassLoader loader, String classFile) throws ClassNotFoundException {
        return Class.forName(classFile.substring(0, classFile.length() - ".class".length()).replace('/', '.'), false, loader);
    }
}
