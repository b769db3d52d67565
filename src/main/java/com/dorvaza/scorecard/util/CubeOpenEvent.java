package com.dorvaza.scorecard.util;

import com.dorvaza.o3.plugin.O3ViewModel;

/**
 * Result of opening a cube. When the type is FINISHED_OK it carries the
 * O3ViewModel, otherwise it carries an error message.
 *
 */
public class CubeOpenEvent {

	/** Ok. */
	public final static int FINISHED_OK = 0;
	/** Finished with error. */
	public final static int FINISHED_WITH_ERROR = 2;
	/** Cancelled. */
	public final static int CANCELED = 3;

	/** The O3ViewModel. */
	private O3ViewModel o3ViewModel;

	/** The type of the event: FINISHED_OK, FINISHED_WITH_ERROR or CANCELED. */
	private int type;

	/** Used when the load was cancelled or finished with error. */
	private String errorMsg;


	/**
	 * A null model turns this into a FINISHED_WITH_ERROR event with a fixed message.
	 */
	public CubeOpenEvent (O3ViewModel o3ViewModel) {
		this.o3ViewModel = o3ViewModel;
		if (o3ViewModel != null) {
			this.type = FINISHED_OK;
			this.errorMsg = null;
		}
		else {
			type = FINISHED_WITH_ERROR;
			errorMsg = "O3 View Model is null";
		}
	}

	/**
	 * No check is made that the type is one of the constants, and the model is always null here.
	 */
	public CubeOpenEvent (int type, String errorMsg) {
		this.type = type;
		this.errorMsg = errorMsg;
		this.o3ViewModel = null;
	}

	/**
	 * True only for FINISHED_OK; the setters can make the type and the model disagree.
	 */
	public boolean isOk() {
    return this.type == FINISHED_OK;
  }

  public String getErrorMsg () {
  	return errorMsg;
  }

  public O3ViewModel getO3ViewModel () {
    return o3ViewModel;
  }

  public int getType () {
    return type;
  }

  public void setErrorMsg (String newMsg) {
    this.errorMsg = newMsg;
  }

  public void setO3ViewModel (O3ViewModel viewModel) {
    this.o3ViewModel = viewModel;
  }

  public void setType (int newType) {
    this.type = newType;
  }

}
