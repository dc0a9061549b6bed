// Stands in for the platform: the extensions of a type that the host registers (java.util.ServiceLoader).
package kd.bos.extension;

import java.util.ServiceLoader;

import kd.bos.exception.KDBizException;

public class ExtensionFactory<T> {
    private final Class<T> type;

    private ExtensionFactory(Class<T> type) {
        this.type = type;
    }

    public static <E> ExtensionFactory<E> getExtensionFacotry(Class<E> type) {
        return new ExtensionFactory<>(type);
    }

    /** "default" gives the first registered implementation, another name the one of that class name. */
    public T getExtension(String name) {
        for (T extension : ServiceLoader.load(type)) {
            if ("default".equals(name) || extension.getClass().getName().equals(name)) {
                return extension;
            }
        }
        throw new KDBizException(String.format("没有注册名称为%s的%s扩展。", name, type.getName()));
    }
}
