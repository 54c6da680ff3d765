/*
 * Builds a player parameter set from the current row of a program cursor, then completes it with
 * cable tuning data read from the transport table through the ContentResolver. parseIndex finds
 * the column positions by name, and parseCursor copies the row's values into the base fields. The
 * program's tp_id then selects the transport row whose frequency, symbol rate and modulation
 * become a CableTuningParameters. Any failure reaches the caller of the constructor as an
 * IllegalArgumentException.
 */
package com.ralsadex.matrix.play.api;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ralsadex.tvservice.api.dtv.dm.DataManagerContract;
import com.ralsadex.tvservice.api.dtv.tuning.CableTuningParameters;

public class CursorPlayerParam extends BasePlayerParam {
	private static final String TAG = CursorPlayerParam.class
			.getSimpleName();
	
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
	
	private int tp_frequency_idx = -1;
	private int tp_symbleRate_idx = -1;
	private int tp_modulationMode_idx = -1;
	
	private Context context = null;
	

	/**
	 * The cursor must already sit on a program row; it is only read here, never moved or closed,
	 * and the context is kept for the transport query.
	 */
	public CursorPlayerParam(Context oContext, Cursor oCursor)
	{
		context = oContext;
		parseCursor(oCursor);
	}
	
	private void parseCursor(Cursor cursor) throws IllegalArgumentException
	{
		try
		{
			// Indices are resolved first because every getInt below uses them; a column that is
			// missing from the cursor leaves its index at -1.
			parseIndex(cursor);
			int prog_serviceId = cursor.getInt(prog_serviceId_idx);
			int prog_networkId = cursor.getInt(prog_networkId_idx);
			int prog_tsId = cursor.getInt(prog_tsId_idx);
			
			int prog_audio_pid = cursor.getInt(prog_audio_pid_idx);
			int prog_vedio_pid = cursor.getInt(prog_vedio_pid_idx);
			int prog_pcr_pid = cursor.getInt(prog_pcr_pid_idx);
			int prog_pmt_pid = cursor.getInt(prog_pmt_pid_idx);
			int prog_audio_type = cursor.getInt(prog_audio_type_idx);
			int prog_vedio_type = cursor.getInt(prog_vedio_type_idx);
				
			setServiceId(prog_serviceId);
			setOnId(prog_networkId);
			setTsId(prog_tsId);
			
			setAudioPID(prog_audio_pid);
			setVideoPID(prog_vedio_pid);
			setPcrPID(prog_pcr_pid);
			setPMTPID(prog_pmt_pid);
			setAudioStreamType(prog_audio_type);
			// No codec columns are read, so audioCodec and videoCodec keep their default 0.
			setVideoStreamType(prog_vedio_type);
			
			// These zeros stay in place as the tuning data when no transport row matches.
			int FREQUENCY=0,SYMBOLRATE=0,MODULATIONMODE=0;
			
			int prog_tp_id = cursor.getInt(prog_tp_id_idx);
			
			// Look up the transport's tuning data by the program's tp_id
			Cursor transportCursor = context.getContentResolver().query(
					DataManagerContract.CableTransport.TRANSPORT_URI, null, "tp_id = ? ",
					new String[] { Integer.toString(prog_tp_id) }, null);
			// Only the first matching transport row is used.
			if(transportCursor.moveToNext())
			{
				
				tp_frequency_idx = transportCursor
						.getColumnIndex("tp_frequency");
				tp_symbleRate_idx = transportCursor
						.getColumnIndex("tp_symbolRate");
				tp_modulationMode_idx = transportCursor
						.getColumnIndex("tp_modulationMode");

				FREQUENCY = transportCursor.getInt(
						tp_frequency_idx);
				SYMBOLRATE = transportCursor.getInt(
						tp_symbleRate_idx);
				MODULATIONMODE = transportCursor.getInt(
						tp_modulationMode_idx);
			}
			else
			{
				Log.e(TAG, "can't find frequence by prog_tp_id="+prog_tp_id);
			}
			
			// Built even when the lookup found nothing; for example, an unknown tp_id gives
			// CableTuningParameters(0, 0, 0) after the error log.
			CableTuningParameters tp = new CableTuningParameters(FREQUENCY,
					SYMBOLRATE, MODULATIONMODE);
			
			setTuningParameters(tp);
			
			transportCursor.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, "failed to parse player param", e);
			// Wraps every failure, including one from the transport query, so callers need only
			// catch IllegalArgumentException from the constructor.
			throw new IllegalArgumentException(e);
		}
	}
	
	private void parseIndex(Cursor cursor)
	{
		try {

			prog_serviceId_idx = cursor
					.getColumnIndex("prog_serviceId");
			prog_networkId_idx = cursor
					.getColumnIndex("prog_networkId");
			prog_tsId_idx = cursor.getColumnIndex("prog_tsId");
			prog_audio_pid_idx = cursor
					.getColumnIndex("prog_audio_pid");
			prog_vedio_pid_idx = cursor
					.getColumnIndex("prog_vedio_pid");
			prog_pcr_pid_idx = cursor.getColumnIndex("prog_pcr_pid");
			prog_pmt_pid_idx = cursor.getColumnIndex("prog_pmt_pid");
			prog_audio_type_idx = cursor
					.getColumnIndex("prog_audio_type");
			prog_vedio_type_idx = cursor
					.getColumnIndex("prog_vedio_type");
			prog_tp_id_idx = cursor.getColumnIndex("prog_tp_id");

		} catch (Exception e) {
			// Errors here are only printed; any index not reached keeps its -1 default.
			e.printStackTrace();
		}
	}

}
