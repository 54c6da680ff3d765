package com.ralsadex.tvservice.api.dtv.scan;

import android.os.Parcelable;

import com.ralsadex.tvservice.api.dtv.tuning.TuningParameters;

/**
 * DTV Scanner engine component. Contains a set of interface used to scan service in DMB or DTV.
 */
public abstract class ScanEngine {

	/**
	 * Start the scan process. The type of scan is defined by type. One or more specified transport streams to scan
	 * at program level using tune parameters. One ITunerController will be applied to provide access to the physical tuner
	 * that reference by the caller and reserved for the scanner to use. The caller provides the scanner options when that are
	 * specific to the type of scan to be carried out. the behavior and meaning of the scanOptions is scanner-implementation
	 * dependant.
	 * @param type The type of scan.
	 * @param tuningParams transport streams to scan at program level using tune parameters.
	 * @param scanningOptions The caller provides the scanner options
	 * @return If scan success ,will return true.
	 * <p>
	 * If ITunerController is null, the type of IllegalArgumentException is thrown .
	 * </p>
	 */
	public abstract boolean startScan(int type, TuningParameters[] tuningParams, Parcelable scanningOptions) throws IllegalArgumentException;

	/**
	 * Cancel the active scan.
	 */
	public abstract void cancel() throws IllegalArgumentException;

	/**
	 * Clear the active of scan result.
	 */
	public abstract void clearResult();

	/**
	 * Save the active of scan result.
	 */
	public abstract void saveResult();

	/**
	 * Get the active of scan type.
	 * @return Returns the active of scan type.
	 */
	public abstract int getScanType();

	/**
	 *Get the service count from the specified transport stream index.
	 * @param tpIndex the index of frequency stored.
	 * @return return the count of service scanned from the specified frequency.
	 */
	public abstract int getServiceCount(int tpIndex);

	/**
	 * Add listener to listen the scan state.
	 * @param listener a IScanListener
	 * @see IScanListener
	 */
	public abstract void addScanListener(IScanListener listener) throws IllegalArgumentException;

	/**
	 * Remove listener.
	 * @param listener a IScanListener
	 */
	public abstract void removeScanListener(IScanListener listener) throws IllegalArgumentException;
}
