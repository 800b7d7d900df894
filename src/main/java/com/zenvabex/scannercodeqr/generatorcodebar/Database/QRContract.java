/*
 * Defines the table and column names that the database helper puts into its SQL, so the schema and
 * the queries share the same strings.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Database;

import android.provider.BaseColumns;

public class QRContract {

    /**
     * The private constructor keeps the holder from being instantiated, so only its constants are
     * used.
     */
    private QRContract() {
    }


    /**
     * Implementing BaseColumns supplies the _ID name that serves as the primary key.
     */
    public static final class QREntry implements BaseColumns {

        public static final String TABLE_NAME = "qr_list3";

        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_CODE_TYPE = "codeType";
        public static final String COLUMN_FORMAT="typeFormat";
        public static final String COLUMN_ENCODE_DATA = "encodeData";
        public static final String COLUMN_TIMESTAMP = "timestamp";


    }

}
