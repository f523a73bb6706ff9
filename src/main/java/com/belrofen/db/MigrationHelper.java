package com.belrofen.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库迁移帮助：读取表结构（PRAGMA table_info），供 DbUpgradeHelper 在重建表后导回数据
 */
public class MigrationHelper {

    /**
     * One column of a table as PRAGMA table_info reports it. Two columns are the same column when
     * their names are equal, so List.contains matches a column across the old and new table.
     */
    public static class TableInfo {
        public String name;
        public boolean notnull;
        public String dfltValue;

        @Override
        public boolean equals(Object o) {
            return this == o || (o instanceof TableInfo && name.equals(((TableInfo) o).name));
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        /**
         * An unknown table gives an empty list.
         */
        public static List<TableInfo> getTableInfo(Database db, String tableName) {
            List<TableInfo> tableInfos = new ArrayList<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(`" + tableName + "`)", null);
            try {
                int nameIndex = cursor.getColumnIndex("name");
                int notnullIndex = cursor.getColumnIndex("notnull");
                int dfltValueIndex = cursor.getColumnIndex("dflt_value");
                while (cursor.moveToNext()) {
                    TableInfo info = new TableInfo();
                    info.name = cursor.getString(nameIndex);
                    info.notnull = cursor.getInt(notnullIndex) == 1;
                    info.dfltValue = cursor.getString(dfltValueIndex);
                    tableInfos.add(info);
                }
            } finally {
                cursor.close();
            }
            return tableInfos;
        }
    }
}
