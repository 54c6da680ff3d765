/*
 * Names the content provider authority, table URIs and column keys for the service and transport
 * tables. Each nested class stands for one table and inherits the _ID and _COUNT column names from
 * BaseColumns. CursorPlayerParam reads a service row through the Service columns. It then takes
 * that row's prog_tp_id and queries CableTransport.TRANSPORT_URI for the row whose tp_id equals
 * it, to get frequency, symbol rate and modulation.
 */
package com.ralsadex.tvservice.api.dtv.dm;

import android.net.Uri;
import android.provider.BaseColumns;

public final class DataManagerContract {
    /**
     * Every table URI below is built from this value, so changing it moves all of them together.
     */
    public static final String AUTHORITY = "com.ralsadex.tvservice.dm.provider";

    public static final class Service implements BaseColumns {
        public static final Uri SERVICE_URI = Uri.parse("content://" + AUTHORITY + "/"
                + "TABLE_SERVICE/");

        public static final String prog_id = "prog_id";
        /**
         * CursorPlayerParam reads this column into BasePlayerParam's onid.
         */
        public static final String prog_serviceId = "prog_serviceId";
        public static final String prog_networkId = "prog_networkId";
        /**
         * Holds the tp_id of the service's row in the CableTransport table; CursorPlayerParam
         * matches it with a tp_id = ? query.
         */
        public static final String prog_tp_id = "prog_tp_id";
        public static final String prog_tsId = "prog_tsId";
        public static final String prog_service_name = "prog_service_name";
        public static final String prog_pmt_pid = "prog_pmt_pid";
        public static final String prog_audio_pid = "prog_audio_pid";
        public static final String prog_vedio_pid = "prog_vedio_pid";
        public static final String prog_pcr_pid = "prog_pcr_pid";
        public static final String prog_audio_type = "prog_audio_type";
        public static final String prog_vedio_type = "prog_vedio_type";
        public static final String prog_service_type = "prog_service_type";
        public static final String prog_audio_volume = "prog_audio_volume";
        public static final String prog_audio_LR_track = "prog_audio_LR_track";
        public static final String prog_ch_logic_num = "prog_ch_logic_num";
        public static final String prog_ch_sequence_num = "prog_ch_sequence_num";
        public static final String prog_lock_flag = "prog_lock_flag";
        public static final String prog_skip_flag = "prog_skip_flag";
        public static final String prog_favor_mask = "prog_favor_mask";
        public static final String prog_group_mask = "prog_group_mask";
        public static final String prog_scrambling_flag = "prog_scrambling_flag";

    }

    /**
     * Declares no columns beyond the BaseColumns ones, and so do DtmbTransport and
     * SatelliteTransport.
     */
    public static final class TerritorialTransport implements BaseColumns {
    }

    public static final class CableTransport implements BaseColumns {
        /**
         * Built the same way as SERVICE_URI, with TABLE_TP_DVBC as the path segment.
         */
        public static final Uri TRANSPORT_URI = Uri.parse("content://" + AUTHORITY + "/"
                + "TABLE_TP_DVBC" + "/");
        public static final String tp_frequency = "tp_frequency";
        public static final String tp_id = "tp_id";
        public static final String tp_modulationMode = "tp_modulationMode";
        public static final String tp_originalNetworkId = "tp_originalNetworkId";
        public static final String tp_symbolRate = "tp_symbolRate";
        public static final String tp_tsId = "tp_tsId";
        public static final String tp_networkId = "tp_networkId";
        /**
         * These are codes stored in tp_modulationMode; CursorPlayerParam passes the stored value
         * to CableTuningParameters unchanged.
         */
        public static final int TP_MODULATION_MODE_QAM16 = 1;
        public static final int TP_MODULATION_MODE_QAM32 = 2;
        public static final int TP_MODULATION_MODE_QAM64 = 3;
        public static final int TP_MODULATION_MODE_QAM128 = 4;
        public static final int TP_MODULATION_MODE_QAM256 = 5;
        public static final int TP_MODULATION_MODE_QAMAUTO = 8;
    }

    public static final class DtmbTransport implements BaseColumns {
    }

    public static final class SatelliteTransport implements BaseColumns {
    }

}
