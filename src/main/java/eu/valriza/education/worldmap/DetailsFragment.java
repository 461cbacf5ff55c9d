package eu.valriza.education.worldmap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import eu.valriza.education.worldmap.data.MapEntry;
import eu.valriza.education.worldmap.prefs.AppPreferences;
import eu.valriza.education.worldmap.tools.AppHelper;
import eu.valriza.education.worldmap.tools.KeyLabelSpinner;
import eu.valriza.education.worldmap.tools.ResourceArrays;
import eu.valriza.education.worldmap.tools.TMApplication;
import eu.valriza.education.worldmap.tools.DataAccess;
import eu.valriza.education.worldmap.tools.DateFormats;
import eu.valriza.education.worldmappro.R;

import java.util.Locale;

public class DetailsFragment extends Fragment {
    // Data members
    public  long mapId = 0L;
    public boolean isNewMap;
    public Handler handler;           // this is the handler of the parent activity or fragment
    private TMApplication app = null;

    String savedName = "";              // Values displayed to the user, saved to the preferences
    private int savedType = 1;

    public  TextView titleView;
    EditText nameInput;
    private Spinner typeSpinner;
    private KeyLabelSpinner typeAdapter;
    private TextView typeLabel;
    private Button saveButton;

    private MapEntry currentMap = null;  // data from the database - if exists

    /**
     * Constructor
     * @param handler the handler of the parent activity
     */
    @SuppressLint("ValidFragment")
    public DetailsFragment(Handler handler, boolean isNew, long id) {
        super();
        isNewMap = isNew;
        mapId = id;
        this.handler = handler;
    }

    /**
     * Hide keyboard if active, i.e. an edit field has focus.
     * @param activity the activity that handles the keyboard
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        // Falls back to a new, unattached View when nothing has focus, so the call always gets a
        // view to take a window token from.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void onTypeSelected(int type) {
    }

    /**
     * The current map is loaded first because mapId and savedType decide whether the placeholder
     * item is added and which item is selected.
     */
    private void populateTypeSpinner() {
        // Load current map and then check type restrictions
        loadCurrentMap();

        int[][] arrayTypes = ResourceArrays.loadIntPairs(getActivity(), R.array.db_array_type_map, 1);
        int idBase = 0;
        int count = arrayTypes.length;
        // A new map (mapId 0) gets a "select from the list" item at position 0, and the real types
        // shift by one. For example, 3 types give 4 spinner items.
        if (mapId == 0L) {
            idBase = 1;
            count += 1;
        }
        typeAdapter = new KeyLabelSpinner(getActivity(), typeSpinner, count);
        if (mapId == 0L){
            // add a select item
            typeAdapter.setItem(0, "0",
                    getResources().getString(R.string.d_select_from_the_list));
        }
        for (int i = 0; i < arrayTypes.length; i++) {
            String value = getResources().getString(arrayTypes[i][1]);
            typeAdapter.setItem(i + idBase, AppHelper.intToString(arrayTypes[i][0]), value);
        }
        if (mapId == 0L){
            // For a new map, savedType is selected as it stands. For an existing map, a type of 0
            // or less falls back to the placeholder id 0.
            typeAdapter.selectById(savedType);
        }else{
            if (savedType > 0) {
                typeAdapter.selectById(savedType);
            }else{
                typeAdapter.selectById(0L);
            }
        }
        typeSpinner.setOnItemSelectedListener(
                new SpinnerItemSelectedListener(typeAdapter.getItems()));
    }

    /**
     * Returns -1 when validation fails or the name is taken. Returns 0 when nothing changed, and
     * then no message is sent. Otherwise returns the id from saveItem.
     */
    public long saveMap(long value) {
        // stores map to the database
        long id = 0L;
        boolean isModified = false;
        boolean isDataComplete = validateName();

        if (isDataComplete){
            // Reloads the map so that the uniqueness check and the change detection compare
            // against the stored row.
            loadCurrentMap();
            if(checkNameUnique()) {
                if (currentMap != null) {
                    // map already exists. let's check what has been changed
                    if (!savedName.equals(currentMap.getName())){
                        currentMap.setName(savedName);
                        isModified = true;
                    }
                } else {
                    // map does not exists - create a new one
                    long currentTime = DateFormats.getCurrentTimeMillis();
                    long identyf = 1L;
                    MapEntry lastItem = DataAccess.getFirstItem(app);
                    // A new entry's identyf is one more than that of the first item returned, or 1
                    // when there are no items.
                    if (lastItem != null) identyf = lastItem.getIdentyf() + 1;
                    currentMap = new MapEntry(0L, savedName, savedType, currentTime, identyf, 0);
                    isModified = true;
                }

                if (isModified) {
                    id = app.getComponent().saveItem(currentMap);
                    if (id > 0){
                        mapId = id;
                        // A new type 1 map gets one unmarked row per country.
                        if (savedType == 1){
                            DataAccess.createVisits(app, mapId);
                        }
                    }
                    // After a save, the name is taken from the saved map and the type goes back to
                    // 1, and this state is written to the preferences.
                    resetCurrentState();
                    savePreferences();
                }
            } else {
                // the name specified by the user already exists in the database
                return -1L;
            }
        } else {
            // data not complete - return failure !!!
            return -1L;
        }
        // notify the parent handler
        sendMessage(14);

        return id;
    }

    public class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
        KeyLabelSpinner.SpinnerItem [] spinnerItems;

        /**
         * Constructor
         *
         * @param items the items shown by the spinner
         */
        public SpinnerItemSelectedListener(KeyLabelSpinner.SpinnerItem [] items) {
            spinnerItems = items;
        }

        /**
         * Parses the code of the selected item and stores it as the selected type.
         *
         * @param parent the component that called the listener
         * @param view current view
         * @param position position of the selected item
         * @param id selected id of the item
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (parent == typeSpinner){
                // The selected item's code string is parsed as the type, so the placeholder item's
                // code "0" gives type 0.
                int type = AppHelper.parseIntValue(spinnerItems[position].getCode());
                onTypeSelected(type);
                savedType = type;

            }
        }

        /**
         * Does nothing.
         *
         * @param parent the component that called the listener
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Any lookup failure leaves currentMap null, so the map is then treated as new.
     */
    protected void loadCurrentMap() {
        try {
            currentMap = null;
            if (mapId > 0) {
                currentMap = DataAccess.findItemByIdentyf(app, mapId);
            }
        }catch(Exception e){
        }
    }

    /**
     * Send message to the parent handler.
     * @param code the command code of the message
     */
    public void sendMessage(int code){
        // Errors are ignored, including a null handler, so the call is a no-op when no parent
        // handler is set.
        try {
            Message msg = handler.obtainMessage();
            msg.what = code;
            msg.arg1 = 0;
            msg.arg2 = 0;
            msg.obj = null;
            handler.sendMessage(msg);
        }catch(Exception e){

        }
    }

    public void showValidationError(int id, String info1, String info2) {
        String message = "";

        if (id == 1)
            message = getResources().getString(R.string.d_incomplete_data);
        if (id == 2)
            message = getResources().getString(R.string.d_you_can_not_edit);
        if (id == 3)
            message = getResources().getString(R.string.d_invalid_data) + " " + info2;
        // Ids other than 1 to 3 give an empty message, leaving only ". " and info1.
        message += ". " + info1;

        AppHelper.showAlertDialog(getActivity(), getResources().getString(R.string.d_warning), message);
    }

    protected void loadState(long id, boolean isNew){
        try {
            mapId = id;
            isNewMap = isNew;

            // Reset the state for a new map, otherwise restore it from the preferences
            if (isNewMap){
                resetCurrentState();
                savePreferences();
            }else{
                loadPreferences();
                // A pending edit kept in the settings counts only for the map it was kept for.
                if (mapId != id) {
                    mapId = id;
                    savedName = "";
                }
            }
            loadCurrentMap();

            updateViews();
        } catch(Exception e){

        }
    }

    protected void bindViews(View view) {
        try {
            titleView = (TextView)view.findViewById(R.id.fmd_tv_title);
            String title = getResources().getString(R.string.d_details) + "(" + getResources().getString(R.string.s_map) + ")";
            titleView.setText(title);

            nameInput = (EditText)view.findViewById(R.id.fmd_et_name);
            // Names are limited to 50 characters.
            nameInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
            nameInput.addTextChangedListener(new NameChangeWatcher(this));
            typeSpinner = (Spinner)view.findViewById(R.id.fmd_sp_type);
            typeLabel = (TextView) view.findViewById(R.id.fmd_tv_type);
            saveButton = (Button)view.findViewById(R.id.fmd_btn_save);
            saveButton.setOnClickListener(new SaveClickListener(this));

        }catch(Exception e){

        }
    }

    public boolean validateName(){
        // Checks that a name is entered and, for a new map, that a type is selected.

        boolean success = false;
        // A type must be chosen only for a new map. Both the spinner key and savedType must be
        // non-zero.
        if (nameInput.getText().toString().equals("")) {
            showValidationError(1, getResources().getString(R.string.s_name), nameInput.getText().toString());
        }else if (currentMap == null) {
            if (AppHelper.parseLongValue(typeAdapter.getSelectedKey()) == 0L || savedType == 0) {
                showValidationError(1, getResources().getString(R.string.s_type), typeAdapter.getSelectedValue());
            } else {
                success = true;
            }
        }else {
            success = true;
        }

        return success;
    }
    public boolean checkNameUnique() {
        boolean success = true;
        Locale locale = Locale.getDefault();

        MapEntry item = DataAccess.findItemByName(app, nameInput.getText().toString());
        // The name counts as taken if any entry matches it, unless the entry being edited already
        // has that name (compared case-insensitively in the default locale).
        if (item != null && currentMap == null  || (item != null && currentMap != null
                && !nameInput.getText().toString().toUpperCase(locale).equals(currentMap.getName().toString().toUpperCase(locale)))) {
            showValidationError(2, getResources().getString(R.string.d_the_specified_name_already_exists), nameInput.getText().toString());
            success = false;
        }

        return success;
    }

    protected void loadPreferences(){
        AppPreferences appPrefs = new AppPreferences(getActivity().getApplicationContext());
        mapId = appPrefs.getLong(AppPreferences.KEY_MAP_ID);
        savedName = appPrefs.getString(AppPreferences.KEY_NAME, "");
        savedType = appPrefs.getInt(AppPreferences.KEY_TYPE);
    }

    protected void updateViews() {
        try {
            populateTypeSpinner();

            if (currentMap != null){
                // A pending edit stored in savedName takes priority over the stored name. An empty
                // or unchanged savedName shows the database name.
                if (savedName.equals("") || savedName.equals(currentMap.getName().toString())) {
                    nameInput.setText(currentMap.getName().toString());
                    savedName = currentMap.getName().toString();
                }else{
                    nameInput.setText(savedName);
                }
                // The type cannot be changed once the map exists, so the type controls are hidden.
                typeSpinner.setVisibility(View.GONE);
                typeLabel.setVisibility(View.GONE);
                onTypeSelected(currentMap.getType());
            }else{
                nameInput.setText(savedName);
                typeSpinner.setVisibility(View.VISIBLE);
                typeLabel.setVisibility(View.VISIBLE);
            }
        } catch(Exception e){
            e.getMessage();
        }
    }


    protected void resetCurrentState() {
        // Name is taken from the current map (empty for a new one), type is reset
        if(currentMap != null) {
            savedName = currentMap.getName();
        }else{
            savedName = "";
        }
        savedType = 1;
    }

    protected void savePreferences(){
        AppPreferences appPrefs = new AppPreferences(getActivity().getApplicationContext());
        appPrefs.setLong(AppPreferences.KEY_MAP_ID, mapId);
        appPrefs.setString(AppPreferences.KEY_NAME, savedName);
        appPrefs.setInt(AppPreferences.KEY_TYPE, savedType);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_map_details, container, false);
        app = (TMApplication)getActivity().getApplication();

        bindViews(view);

        // Restore Instance State here
        loadState(mapId, isNewMap);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
        // Saves the in-progress edit to the preferences so that loadState can restore it later.
        savePreferences();
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
    }
}
