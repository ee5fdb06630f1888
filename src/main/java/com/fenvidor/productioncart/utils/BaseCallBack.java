/*
 * Base for request callbacks that also run the loading and progress dialogs shown while a request
 * is in flight. Each constructor records one owner: an activity, a fragment or a dialog fragment.
 * getActivity resolves that owner whenever a dialog needs a window; the no-argument form records
 * none, so any call that reaches getActivity throws. The three DataCallback hooks default to doing
 * nothing, and onDataReady is left for subclasses to implement.
 */
package com.fenvidor.productioncart.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

public abstract class BaseCallBack<T> implements DataCallback<T> {

    private Activity activity;
    private Fragment fragment;
    private DialogFragment dialogFragment;
    private LoaderDialogView loaderDialogView;
    private Context context;
    private ProgressDialog pDialog;

    public BaseCallBack(Activity activity) {
        this.activity = activity;
    }

    public BaseCallBack(Fragment fragment) {
        this.fragment = fragment;
    }

    public BaseCallBack(DialogFragment fragment) {
        this.dialogFragment = fragment;
    }

    public BaseCallBack() {
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onException(Throwable t) {

    }

    /**
     * Creates the loader once and then reuses it, so repeated calls show the same view, bound to
     * the activity resolved on the first call.
     */
    public void startLoadingView() {
        if (loaderDialogView == null) {
            loaderDialogView = new LoaderDialogView(getActivity());
        }
        loaderDialogView.show();
    }

    public void startLoadingView(Activity activity) {
        if (loaderDialogView == null) {
            loaderDialogView = new LoaderDialogView(activity);
        }
        loaderDialogView.show();
    }

    /**
     * Hides rather than discards the loader, so a later startLoadingView shows the same instance
     * again.
     */
    public void hideLoadingView() {
        if (loaderDialogView != null) {
            loaderDialogView.hide();
        }
    }
    /**
     * Each call makes a new dialog and overwrites pDialog, so hideProgressDialog can dismiss only
     * the latest one.
     */
    public void startProgressDialog(String Title,String Message) {

        pDialog = new ProgressDialog(getActivity());

        pDialog.setCanceledOnTouchOutside(false);

        pDialog.setTitle(Title);

        pDialog.setMessage(Message);

        pDialog.show();



    }

    public void startProgressDialog(String Title,String Message,Context _context) {

        pDialog = new ProgressDialog(_context);

        pDialog.setCanceledOnTouchOutside(false);

        pDialog.setTitle(Title);

        pDialog.setMessage(Message);

        pDialog.show();



    }


    /**
     * Function to dismiss the progress dialog
     */
    public void hideProgressDialog() {

        if (pDialog != null) {

            pDialog.dismiss();

            // Clearing the field makes a second call a no-op.
            pDialog = null;

        }



    }
    public void ShowDialog(String lMessage,Context _context) {

        // Built on getActivity(), so this needs an owner set through a constructor.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Message!").setMessage(lMessage).setPositiveButton("OK", new

                DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                    }

                }).show();



    }
    public void showAlertBox() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Warning!").setMessage("Check Internet Connection").setPositiveButton("OK", new

                DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                    }

                }).show();



    }

    /**
     * Owners are checked in the order activity, fragment, dialog fragment. A fragment's
     * getActivity returns null when it is not attached, and that null is passed back as is.
     */
    public Activity getActivity() {
        Activity activity;

        if (this.activity != null) {
            activity = this.activity;
        } else if (fragment != null) {
            activity = fragment.getActivity();
        } else if (dialogFragment != null) {
            activity = dialogFragment.getActivity();
        } else {
            throw new RuntimeException("Neither Activity nor fragment is set");
        }

        return activity;
    }
}
