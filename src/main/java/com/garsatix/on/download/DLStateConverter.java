/*
 * Stores a download state in an xUtils database column as an INTEGER, writing the state's value()
 * and reading it back through DLState.valueOf(int).
 */
package com.garsatix.on.download;

import android.database.Cursor;

import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.sqlite.ColumnDbType;

public class DLStateConverter implements ColumnConverter<DLState> {

    @Override
    public DLState getFieldValue(Cursor cursor, int index) {
        return DLState.valueOf(cursor.getInt(index));
    }

    @Override
    public Object fieldValue2DbValue(DLState fieldValue) {
        return fieldValue.value();
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
