/*
 * Base for fragments here that inflate a layout chosen by id, open an AppPreferences store and
 * hand the new view to a subclass hook. The constructor stores the context, layout id and Handler.
 * onCreateView then inflates the layout, creates dbHelper and calls initViews, in that order, so
 * subclasses can use dbHelper while building their views. postMessage lets subclasses report to
 * whoever owns the Handler, and onPause runs the onPauseHook override.
 */
package eu.valriza.education.worldmap;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.valriza.education.worldmap.prefs.AppPreferences;
import eu.valriza.education.worldmap.tools.AppHelper;

public class BaseFragment extends Fragment
{
    public Context context;
    public int layoutId;
    public Handler handler;
    /**
     * Created anew on each onCreateView call, before initViews runs; it stays null until the first
     * view is built.
     */
    AppPreferences dbHelper = null;

    @SuppressLint("ValidFragment")
    public BaseFragment(Context context, int layoutId, Handler handler)
    {
        try
        {
            this.context = context;
            this.layoutId = layoutId;
            this.handler = handler;
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    // must be overridden by subclasses
    protected void onPauseHook()
    {
        // Reached only when a subclass keeps this version; onPause catches the exception, which
        // also skips the checkSourceType call after it.
        throw new NullPointerException();
    }

    public void postMessage(int messageId, Object object)
    {
        try
        {
            // The keyboard is hidden before every message, even if sending then fails.
            AppHelper.hideKeyboard(getActivity());

            // Only what and obj carry data; arg1 and arg2 are always zero. If handler is null the
            // exception is caught and nothing is sent.
            Message message = handler.obtainMessage();
            message.what = messageId;
            message.arg1 = 0;
            message.arg2 = 0;
            message.obj = object;
            handler.sendMessage(message);
        }
        catch (Exception ex)
        {
            // ignore
        }
    }

    // must be overridden by subclasses
    protected void initViews(View rootView, Bundle savedInstanceState)
    {
        // This version throws, and onCreateView does not catch it, so view creation fails for a
        // subclass that keeps it.
        throw new NullPointerException();
    }

    private void attachView(View rootView)
    {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        //========================================================================================== setup
        View rootView = inflater.inflate(layoutId, container, false);

        //========================================================================================== preferences
        dbHelper = new AppPreferences(getActivity().getApplicationContext());

        //========================================================================================== views
        attachView(rootView);
        initViews(rootView, savedInstanceState);

        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        try
        {
            // The hook runs first; if it throws, checkSourceType is skipped and the exception is
            // dropped.
            onPauseHook();
            AppHelper.checkSourceType(1, "onPause");
        }
        catch(Exception ex)
        {
            // ignore
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }
}
