/*
 * Base fragment that keeps the main context, a layout resource id and a handler, inflates that
 * layout in onCreateView and hands the view to subclass hooks. Subclasses override loadParameters,
 * saveParameters, ConfigureFragmentExternal and ConfigureControlExternal, which are all empty
 * here. onPause calls saveParameters, and SendMessageToHandler posts values back through the
 * handler.
 */
package eu.valriza.education.worldmappro;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ActivityMainFragmentInherited extends Fragment 
{
    public TextView amfil_tv_title;
    public Context	amfi_context_main;
    public int		amfi_i_resource;
    public Handler  amfi_h_main_handler;
    /**
     * Created in each onCreateView, so it is null before the first view is built.
     */
    VonConfigurations c_configuration = null;
    public ActivityMainFragmentInherited(Context context_main, int i_resource, Handler h_main_handler)
    {
        try
        {
        	amfi_context_main = context_main;
            amfi_i_resource = i_resource;
            amfi_h_main_handler = h_main_handler;
        }
        catch (Exception e) {}
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot set to false because the fragment manager attaches the
        // returned view itself.
        View rootView = inflater.inflate(amfi_i_resource, container, false);
        
        c_configuration = new VonConfigurations(getActivity().getApplicationContext());
        
        // The subclass hook runs last, after c_configuration has been created.
        ConfigureFragment(rootView);
        ConfigureFragmentExternal(rootView, savedInstanceState);
        return rootView;
    }
    
    public void onActivityCreated(Bundle savedInstanceState) {super.onActivityCreated(savedInstanceState);}

    @Override
    public void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); }

    @Override
    public void onPause()
    {
        super.onPause();
        // Failures in saving or logging are swallowed so that the pause completes.
        try
        {
            saveParameters();
            AppMethods.SaveLogOnEvent(1, "onPause");
        } catch (Exception e)
        {
        }
    }
    
    protected void loadParameters() {}
    
    protected void saveParameters() {}
    
    protected void ConfigureFragmentExternal(View rootView, Bundle savedInstanceState)
    {}
    
    protected void ConfigureControlExternal() {}
    
    private void ConfigureFragment(View rootView)
    {}
    
    public void SendMessageToHandler(int i_mode, Object o_object)
    {
        try
        {
            // msg.what carries i_mode and msg.obj carries the payload, with both args set to zero.
            // A null handler throws inside the try, so the message is silently dropped.
            Message msg = amfi_h_main_handler.obtainMessage();
            msg.what = i_mode; msg.arg1 = 0; msg.arg2 = 0; msg.obj = o_object; amfi_h_main_handler.sendMessage(msg);
        }
        catch (Exception e) {}
    }
}
