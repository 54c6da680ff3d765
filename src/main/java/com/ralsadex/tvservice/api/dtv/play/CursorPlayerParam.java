/*
 * Builds player parameters from one row of the service table plus the matching row of the cable
 * transport table, all inside the constructor. parseIndex resolves column positions on the program
 * cursor, and parseCursor reads the current row into the inherited fields. parseCursor then
 * queries the content provider for the transport whose tp_id equals the row's prog_tp_id and sets
 * CableTuningParameters from it. Any exception during parsing leaves the constructor as an
 * IllegalArgumentException.
 */
package com.ralsadex.tvservice.api.dtv.play;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ralsadex.tvservice.api.dtv.dm.DataManagerContract;
import com.ralsadex.tvservice.api.dtv.tuning.CableTuningParameters;

public class CursorPlayerParam extends BasePlayerParam {
    /**
     * Hides the inherited TAG, so this class logs under its own name while the inherited
     * printPlayerInfo still logs under the base name.
     */
    private static final String TAG = CursorPlayerParam.class.getSimpleName();

    /**
     * Column positions resolved by parseIndex. They hold -1 until then, which is also what
     * getColumnIndex returns for an absent column.
     */
    private int prog_serviceId_idx = -1;
    private int prog_networkId_idx = -1;
    private int prog_tp_id_idx = -1;
    private int prog_tsId_idx = -1;
    private int prog_audio_pid_idx = -1;
    private int prog_vedio_pid_idx = -1;
    private int prog_pcr_pid_idx = -1;
    private int prog_pmt_pid_idx = -1;
    private int prog_audio_type_idx = -1;
    private int prog_vedio_type_idx = -1;
    /**
     * Positions within the transport cursor, set in parseCursor only when a transport row is
     * found.
     */
    private int tp_frequency_idx = -1;
    private int tp_modulationMode_idx = -1;
    private int tp_symbleRate_idx = -1;

    private Context context = null;

    /**
     * The cursor must already sit on the wanted row, because only the current row is read and the
     * cursor is neither moved nor closed here. The context supplies the ContentResolver used for
     * the transport query.
     */
    public CursorPlayerParam(Context context, Cursor programCursor) {
        this.context = context;
        parseCursor(programCursor);
    }

    private void parseCursor(Cursor programCursor) throws IllegalArgumentException {
        try {
            // Must run before any getInt call, because those calls rely on the index fields it
            // fills.
            parseIndex(programCursor);
            int sId = programCursor.getInt(prog_serviceId_idx);
            // The network id column becomes the original network id (onid).
            int nId = programCursor.getInt(prog_networkId_idx);
            int tsid = programCursor.getInt(prog_tsId_idx);
            int aPID = programCursor.getInt(prog_audio_pid_idx);
            int vPID = programCursor.getInt(prog_vedio_pid_idx);
            int pcrPID = programCursor.getInt(prog_pcr_pid_idx);
            int pmtPID = programCursor.getInt(prog_pmt_pid_idx);
            int aStreamType = programCursor.getInt(prog_audio_type_idx);
            int vStreamType = programCursor.getInt(prog_vedio_type_idx);

            setServiceId(sId);
            setOnId(nId);
            setTsId(tsid);
            setAudioPID(aPID);
            setVideoPID(vPID);
            setPcrPID(pcrPID);
            setPMTPID(pmtPID);
            setAudioStreamType(aStreamType);
            // Codecs and the lock flag are not read from the row, so they keep their defaults of 0
            // and false.
            setVideoStreamType(vStreamType);

            // Look up the transport of this service to get its cable tuning parameters
            int tpId = programCursor.getInt(prog_tp_id_idx);
            Cursor tpCursor = context.getContentResolver().query(
                    DataManagerContract.CableTransport.TRANSPORT_URI, null,
                    DataManagerContract.CableTransport.tp_id + " = ? ",
                    new String[] {
                        Integer.toString(tpId)
                    }, null);

            int symb = 0;
            int fre = 0;
            int modu = 0;
            // Only the first matching transport row is used. With no match, frequency, symbol rate
            // and modulation stay 0 and the tuning parameters are built from those zeros. A null
            // cursor from query raises an exception here, which the catch below wraps.
            if (tpCursor.moveToNext()) {
                tp_frequency_idx = tpCursor
                        .getColumnIndex(DataManagerContract.CableTransport.tp_frequency);
                tp_symbleRate_idx = tpCursor
                        .getColumnIndex(DataManagerContract.CableTransport.tp_symbolRate);
                tp_modulationMode_idx = tpCursor
                        .getColumnIndex(DataManagerContract.CableTransport.tp_modulationMode);

                fre = tpCursor
                        .getInt(tp_frequency_idx);
                symb = tpCursor
                        .getInt(tp_symbleRate_idx);
                modu = tpCursor
                        .getInt(tp_modulationMode_idx);
            } else {
                Log.e(TAG, "can't find frequence by prog_tp_id=" + tpId);
            }

            setTuningParameters(new CableTuningParameters(fre, symb, modu));
            tpCursor.close();

        } catch (Exception e) {
            Log.e(TAG, "failed to parse program cursor", e);
            throw new IllegalArgumentException("failed to parse program cursor", e);
        }

    }

    private void parseIndex(Cursor programCursor) {
        try {
            prog_serviceId_idx = programCursor
                    .getColumnIndex(DataManagerContract.Service.prog_serviceId);
            prog_networkId_idx = programCursor
                    .getColumnIndex(DataManagerContract.Service.prog_networkId);
            prog_tsId_idx = programCursor.getColumnIndex(DataManagerContract.Service.prog_tsId);
            prog_audio_pid_idx = programCursor
                    .getColumnIndex(DataManagerContract.Service.prog_audio_pid);
            prog_vedio_pid_idx = programCursor
                    .getColumnIndex(DataManagerContract.Service.prog_vedio_pid);
            prog_pcr_pid_idx = programCursor
                    .getColumnIndex(DataManagerContract.Service.prog_pcr_pid);
            prog_pmt_pid_idx = programCursor
                    .getColumnIndex(DataManagerContract.Service.prog_pmt_pid);
            prog_audio_type_idx = programCursor
                    .getColumnIndex(DataManagerContract.Service.prog_audio_type);
            prog_vedio_type_idx = programCursor
                    .getColumnIndex(DataManagerContract.Service.prog_vedio_type);
            prog_tp_id_idx = programCursor.getColumnIndex(DataManagerContract.Service.prog_tp_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
