// Stands in for the platform: builds the java.text format of one kind from a user's formats.
package kd.bos.entity.format;

import java.text.Format;

public interface IFormat {
    Format getFormat(FormatObject formatObject);
}
