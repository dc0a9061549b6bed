// Stands in for the platform: which custom parameters to read, by group and keys.
package kd.bos.entity.param;

import java.util.Set;

public class CustomParam {
    private String groupNumber;
    private Set<String> searchKeySet;

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public Set<String> getSearchKeySet() {
        return searchKeySet;
    }

    public void setSearchKeySet(Set<String> searchKeySet) {
        this.searchKeySet = searchKeySet;
    }
}
