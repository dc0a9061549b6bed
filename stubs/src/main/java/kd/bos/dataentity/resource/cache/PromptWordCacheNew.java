// Stands in for the platform: prompt words per language; there are no translations, so every
// language gets the Chinese definition.
package kd.bos.dataentity.resource.cache;

public class PromptWordCacheNew {
    public String getPromptWord(String srcTran, String resId, String language, String projectNum) {
        return srcTran;
    }
}
