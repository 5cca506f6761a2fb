/*
 * Shows one effect's details and a form built from the server's attribute list, then uploads the
 * filled form to make the effect. onCreate copies the intent extras into static fields, and
 * getEffectDetailInfo fetches the details with Volley. On success, renderForm adds one row per
 * attribute and fills the static maps that the submit handler reads later. Image rows open a
 * picker whose result comes back through onActivityResult, which records the file path and shows a
 * small preview. Submit sends a Retrofit multipart request with the id, text values, dropdown keys
 * and three file parts, and a success hands the result image URI to DownloadImageTask.
 */
package com.fenrevex.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenrevex.app.R;
import com.fenrevex.app.models.CommonResponse;
import com.fenrevex.app.models.MadeEffectErrorValidatorResponse;
import com.fenrevex.app.models.MadeEffectSuccessResponse;
import com.fenrevex.app.models.OneEffectDetails;
import com.fenrevex.app.models.OneEffectDetailsAttributesForDropdownInput;
import com.fenrevex.app.network.MySingleton;
import com.fenrevex.app.service.EffectMadeService;
import com.fenrevex.app.utils.DownloadImageTask;
import com.fenrevex.app.utils.ImageFilePath;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EffectDetailActivity extends AppCompatActivity {
    /**
     * The server base URL comes from the fenrevex.server system property, with the built-in
     * address as the fallback, and Retrofit uses it as the base for every submit.
     */
    public static final String DOMAIN = System.getProperty("fenrevex.server", "https://effects.example");

    /**
     * The static fields are shared by all instances of this activity. Each onCreate and
     * renderForm overwrites them. The views belong to this instance, so a finished activity is not
     * kept alive.
     */
    public static OneEffectDetails oneEffectDetails;
    public ImageView thumbnailImageView;
    public static String url;
    public static String id;
    public static String thumbnail;
    public static String title;
    public Button btnSubmit;
    public ProgressBar progressBar;
    /**
     * Maps each text attribute name to the view id of its EditText. The submit handler reads the
     * current text through findViewById, so each id must belong to a view in the current layout.
     */
    public static HashMap<String, Integer> editTextList = new HashMap<>();
    /**
     * Maps an attribute name to the option key chosen in its dropdown, not to the label the user
     * saw.
     */
    public static HashMap<String, String> dropDownList = new HashMap<>();
    /**
     * Maps an image slot name to the local file path of the picked image. Only onActivityResult
     * fills it, with "one", "two" or "three", and the submit handler uploads each entry.
     */
    public static HashMap<String, String> imagesInputList = new HashMap<>();
    LinearLayout mLinearLayout;

    public static OneEffectDetailsAttributesForDropdownInput effectAttributes;
    /**
     * Holds the raw body of the last submit response, so it can be parsed a second time into the
     * response class that matches its code.
     */
    public static String repStr;
    public static final int PICK_IMAGE = 1;
    private static final String TAG = "DDN";

    /**
     * Each activity instance has one client with 60-second read and connect timeouts, and every
     * submit reuses it.
     */
    final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The extras are stored in static fields. getEffectDetailInfo reads url, the submit
        // handler reads id, and the Glide load reads thumbnail.
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            thumbnail = intent.getStringExtra("thumbnail");
        }
        Log.d(TAG, "url:" + url);

        Toolbar myChildToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myChildToolbar);
        // getSupportActionBar is non-null here because a toolbar was just set as the action bar,
        // and the bar title is the title extra.
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(title);


        thumbnailImageView = findViewById(R.id.thumbnail);
        progressBar = findViewById(R.id.progressBar);
        // The fetch starts before btnSubmit is looked up. Volley delivers the response on the main
        // thread after onCreate returns, so the callback that enables the button always finds it
        // assigned.
        getEffectDetailInfo();

        btnSubmit = findViewById(R.id.btnSubmit);
        // The button is grey and disabled until the details load and the form is rendered.
        btnSubmit.setBackgroundResource(android.R.color.darker_gray);
        btnSubmit.setEnabled(false);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled for the whole upload. Each failure path below enables it
                // again; a success leaves it disabled.
                btnSubmit.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                // create upload service client
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(DOMAIN)
                        .client(okHttpClient)
                        .build();

                EffectMadeService service =
                        retrofit.create(EffectMadeService.class);
                try {
                    HashMap<String, RequestBody> map = new HashMap<>();
                    // add form data
                    map.put("id", createPartFromString(id));

                    for (HashMap.Entry<String, Integer> pair : editTextList.entrySet()) {
                        Log.d(TAG,"editTextList key:"+pair.getKey().toString()+" value:"+pair.getValue().toString());
                        // Each text value is read from its view when the button is clicked. For
                        // example, name "caption" mapped to 10000 sends the current text of
                        // EditText 10000 as part "caption".
                        EditText et = findViewById(pair.getValue());
                        map.put(pair.getKey().toString(), createPartFromString(et.getText().toString()));
                    }

                    // A dropdown is sent only if its selection callback has stored a key for it.
                    for (HashMap.Entry<String, String> pair : dropDownList.entrySet()) {
                        Log.d(TAG,"dropDownList key:"+pair.getKey().toString()+" value:"+pair.getValue().toString());
                        map.put(pair.getKey().toString(), createPartFromString(pair.getValue().toString()));

                    }
                    // Each of the three file parts starts as an empty body with no file name, so
                    // makeEffect always gets three parts. The loop below replaces only the slots
                    // that have a picked image.
                    RequestBody oneReqFile = RequestBody.create(null, new byte[0]);
                    MultipartBody.Part oneFileForRequest = MultipartBody.Part.createFormData("one", null, oneReqFile);
                    MultipartBody.Part twoFileForRequest = MultipartBody.Part.createFormData("two", null, oneReqFile);
                    MultipartBody.Part threeFileForRequest = MultipartBody.Part.createFormData("three", null, oneReqFile);

                    for (HashMap.Entry<String, String> pair : imagesInputList.entrySet()) {
                        Log.d(TAG,"imagesInputList key:"+pair.getKey().toString()+" value:"+pair.getValue().toString());

                        // The part's file name is the last segment of the stored path, and the
                        // file is read when the request is written, not here.
                        File file = new File(pair.getValue().toString());
                        RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        switch (pair.getKey().toString()){
                            case "one":
                                oneFileForRequest = MultipartBody.Part.createFormData(pair.getKey().toString(), file.getName(), reqFile);
                                break;

                            case "two":
                                twoFileForRequest = MultipartBody.Part.createFormData(pair.getKey().toString(), file.getName(), reqFile);
                                break;

                            case "three":
                                threeFileForRequest = MultipartBody.Part.createFormData(pair.getKey().toString(), file.getName(), reqFile);
                                break;
                            // Any other key fills the first slot but keeps its own key as the form
                            // field name.
                            default:
                                oneFileForRequest = MultipartBody.Part.createFormData(pair.getKey().toString(), file.getName(), reqFile);
                                break;
                        }

                    }

                    Call<ResponseBody> call = service.makeEffect(oneFileForRequest, twoFileForRequest, threeFileForRequest,map);

                    // The call runs asynchronously, and Retrofit on Android runs these callbacks
                    // on the main thread, so they can touch views directly.
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            Gson gson = new Gson();

                            try {
                                // The body is read once into repStr. It is parsed first as
                                // CommonResponse only to get the code, then again as the class for
                                // that code. For a non-2xx reply, body() is null and the resulting
                                // exception is handled below as a server error.
                                repStr = response.body().string();
                                CommonResponse resultObj = gson.fromJson(repStr, CommonResponse.class);
                                Log.d(TAG,"Code: "+resultObj.getCode().toString());
                                switch (resultObj.getCode()){
                                    case 200:
                                        // On code 200 the progress bar is hidden but the button
                                        // stays disabled. DownloadImageTask gets this activity and
                                        // the result image URI.
                                        MadeEffectSuccessResponse resultOk = gson.fromJson(repStr, MadeEffectSuccessResponse.class);
                                        DownloadImageTask downloadImageTask = new DownloadImageTask(EffectDetailActivity.this);
                                        downloadImageTask.execute(resultOk.getUserImageUri());
                                        progressBar.setVisibility(View.INVISIBLE);
                                        break;

                                    case 10000:
                                        Log.e(TAG, "校验规则失败");
                                        // Code 10000 means the server's validation rules failed.
                                        // Its rule messages are shown in a toast, and the user can
                                        // edit the form and submit again.
                                        MadeEffectErrorValidatorResponse resultErr = gson.fromJson(repStr, MadeEffectErrorValidatorResponse.class);
                                        Toast toast = Toast.makeText(getApplicationContext(), resultErr.getRuleMessages(), Toast.LENGTH_SHORT);
                                        toast.show();
                                        progressBar.setVisibility(View.INVISIBLE);
                                        btnSubmit.setEnabled(true);
                                        break;


                                    default:
                                        // Any other code shows the server's msg text and enables
                                        // the button again.
                                        progressBar.setVisibility(View.INVISIBLE);
                                        btnSubmit.setEnabled(true);
                                        Log.e(TAG,"Code:"+resultObj.getCode().toString());
                                        Toast toast2 = Toast.makeText(getApplicationContext(), resultObj.getMsg(), Toast.LENGTH_SHORT);
                                        toast2.show();
                                        break;

                                }

                            } catch (Exception e) {
                                // This runs when the body is missing or unreadable, when it parses
                                // to null, or when getCode is null. Each case is reported as a
                                // server error, and the button is enabled again.
                                progressBar.setVisibility(View.INVISIBLE);
                                btnSubmit.setEnabled(true);
                                Toast toast2 = Toast.makeText(getApplicationContext(), R.string.server_error, Toast.LENGTH_SHORT);
                                toast2.show();
                                Log.e(TAG, "onResponse:" + e.getMessage());
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Retrofit calls this when the request could not be sent or no
                            // response arrived, such as on a timeout after 60 seconds. It is
                            // reported as a network error.
                            btnSubmit.setEnabled(true);
                            progressBar.setVisibility(View.INVISIBLE);

                            Log.e(TAG, "onFailure:" + t.getMessage());
                            Toast toast = Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    });

                } catch (Exception e) {
                    // Exceptions thrown while building the request land here, for example when a
                    // stored EditText id no longer matches a view. No request is enqueued in that
                    // case.
                    btnSubmit.setEnabled(true);
                    progressBar.setVisibility(View.INVISIBLE);
                    Log.e(TAG, "request:" + e.getMessage());
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });

    }

    /**
     * Fetches the effect details as JSON from the static url, then either renders the form and
     * enables submit, or shows the retry view. The retry view calls this method again.
     */
    private void getEffectDetailInfo() {

        final ScrollView scrollView = findViewById(R.id.scrollView);
        showProgressBar();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.GET,
                this.url,
                null,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // A reply that is well-formed JSON hides the retry view and shows the
                        // scroll view, before its code is checked.
                        hideRetryView();
                        scrollView.setVisibility(View.VISIBLE);

                        Log.d(TAG, "Response: " + response.toString());
                        Gson gson = new Gson();

                        oneEffectDetails = gson.fromJson(response.toString(), OneEffectDetails.class);

                        // Any code up to 200 counts as success, including zero and negatives.
                        // Above 200, nothing is rendered, the button stays disabled and the retry
                        // view is shown.
                        if (oneEffectDetails.getCode() <= 200) {
                            // On the success path, the progress bar is hidden only by this
                            // listener, so it stays visible until the thumbnail loads or fails.
                            // Both callbacks return false, so Glide still sets the image or its
                            // error drawable itself.
                            Glide.with(getApplicationContext()).load(thumbnail).listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    hideProgressBar();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    hideProgressBar();
                                    return false;
                                }
                            }).into(thumbnailImageView);


                            // The form and the submit button depend on the attribute list in the
                            // data part of the details response.
                            renderForm(oneEffectDetails.getData().getAttributes());
                            btnSubmit.setBackgroundResource(R.color.colorPrimary);
                            btnSubmit.setEnabled(true);
                        } else {
                            showRetryView();
                            hideProgressBar();
                        }


                    }
                },
                new com.android.volley.Response.ErrorListener() {


                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley errors cover network failures and non-2xx or unparseable replies.
                        // Each one leaves the form unrendered and offers a retry.
                        showRetryView();
                        hideProgressBar();
                        Log.e(TAG, error.toString());
                    }
                }
        );
        // The request goes onto the queue held by MySingleton instead of a queue owned by this
        // activity.
        MySingleton.getInstance(this).addToRequestQueue(jsObjRequest);

    }


    /**
     * 隐藏加载状态
     */
    private void hideProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 展示加载状态
     */
    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 展示异常重试状态
     */
    private void showRetryView() {

        RelativeLayout rlRetry = findViewById(R.id.rl_retry);
        rlRetry.setVisibility(View.VISIBLE);
        // Tapping anywhere in the retry area repeats the whole details fetch, including showing
        // the progress bar again.
        rlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getEffectDetailInfo();
            }
        });
    }

    /**
     * 隐藏异常重试状态
     */
    private void hideRetryView() {
        findViewById(R.id.rl_retry).setVisibility(View.INVISIBLE);
    }

    @NonNull
    private RequestBody createPartFromString(String partString) {
        // Wraps a string as a plain form field whose media type is multipart/form-data.
        return RequestBody.create(MultipartBody.FORM, partString);
    }

    /**
     * Appends one row per attribute to ll_form, in list order. Each row's input gets a view id
     * taken from a counter. The maps are cleared first, so text ids, dropdown keys and image paths
     * from an earlier render are not submitted.
     */
    public void renderForm(List<OneEffectDetailsAttributesForDropdownInput> attributesList) {
        mLinearLayout = findViewById(R.id.ll_form);
        LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout newSingleRL = new RelativeLayout(this);
        // Clears the stored text ids, dropdown selections and picked images before rebuilding.
        editTextList.clear();
        dropDownList.clear();
        imagesInputList.clear();
        // generated input views get ids counting up from here
        Integer i = 10000;
        for (OneEffectDetailsAttributesForDropdownInput attributes :
                attributesList) {
            // With three attributes, the rows get ids 10000, 10001 and 10002, and each row is
            // added full width.
            newSingleRL = generateSingleLayout(attributes, i);
            mLinearLayout.addView(newSingleRL, LP_FW);
            i++;
        }


    }

    /**
     * Builds one form row: a RelativeLayout wrapping a vertical LinearLayout with a label and,
     * based on the class name, one input view. Text inputs record their id, and dropdowns store
     * their chosen key in the static maps.
     */
    private RelativeLayout generateSingleLayout(final OneEffectDetailsAttributesForDropdownInput attributes, final Integer id) {
        // Root Relative Layout
        RelativeLayout layout_root_relative = new RelativeLayout(this);

        ///Linear layout 2
        LinearLayout layout_sub_Lin = new LinearLayout(this);
        layout_sub_Lin.setOrientation(LinearLayout.VERTICAL);
        layout_sub_Lin.setPadding(5, 5, 5, 5);

        ///Textview 3
        TextView tv = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The help text is added in parentheses only when it is non-empty. For example, label
        // "Name" with help "max 8" becomes "Name(max 8):", and an empty help gives "Name:".
        tv.setText(attributes.getLabel() + (attributes.getHelpBlock().isEmpty() ? "" : "(" + attributes.getHelpBlock() + ")") + ":");
        tv.setLayoutParams(params);
        layout_sub_Lin.addView(tv);

        switch (attributes.getClassName()) {
            case "TextInput":

                EditText editText = new EditText(this);
                // The field starts with the server's default value. Its row id is registered under
                // the attribute name, so submit can find the field again.
                editText.setText(attributes.getDefaultValue());
                editText.setLayoutParams(params);
                editText.setId(id);
                editTextList.put(attributes.getName(), id);
                Log.d(TAG, "TextInput name:" + attributes.getName() + id.toString());
                layout_sub_Lin.addView(editText);
                break;

            case "ImageInput":
                // The ImageButton's final size comes from imageViewParams, set further down, which
                // replace these 65 by 65 params.
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(65, 65);

                ImageButton btn = new ImageButton(this);
                btn.setId(id);
                btn.setBackgroundResource(R.drawable.ic_placeholder);
                btn.setLayoutParams(btnParams);

                // This background replaces the placeholder set two lines above.
                btn.setBackgroundResource(android.R.drawable.ic_input_add);
                Integer nameId;
                // The slot name becomes a request code: "one" 1, "two" 2, "three" 3, and any other
                // name 1. onActivityResult maps the codes back to names, so the two switches must
                // stay in step.
                switch (attributes.getName()) {
                    case "one":
                        nameId = 1;
                        break;

                    case "two":
                        nameId = 2;
                        break;

                    case "three":
                        nameId = 3;
                        break;
                    default:
                        nameId = 1;
                        break;
                }
                final Integer requestCode = nameId;
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //use intent to get image

                        Bundle bundle = new Bundle();
                        // The slot name also goes into the picker intent's extras, but
                        // onActivityResult tells slots apart only by the request code.
                        bundle.putString("imageInputName", attributes.getName().toString());

                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.putExtras(bundle);
                        // The chooser lets the user pick from any app that returns image content,
                        // and its result comes back with request code 1, 2 or 3.
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
                        Log.d(TAG, "ImageButton clicked");
                    }
                });
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The preview's id is the request code plus 100. For example, slot "two" gets 102,
                // which onActivityResult looks up. Row ids start at 10000, so the two kinds of id
                // do not clash.
                imageView.setId(requestCode + 100);
                btn.setLayoutParams(imageViewParams);


                // Set the layout for button
                layout_sub_Lin.addView(btn);
                layout_sub_Lin.addView(imageView);
                break;

            case "DropdownInput":

                final Spinner spinner = new Spinner(this);
                List<String> optionsValueList = new ArrayList<>();
                final List<String> optionsKeyList = new ArrayList<>();

                // Labels and keys are added to two parallel lists in the map's iteration order, so
                // a spinner position indexes both lists.
                for (HashMap.Entry<String, String> pair : attributes.getData().getData().entrySet()) {
                    optionsValueList.add(pair.getValue().toString());
                    optionsKeyList.add(pair.getKey().toString());
                }

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_item,
                        optionsValueList
                );
                dataAdapter.setDropDownViewResource(
                        android
                                .R
                                .layout
                                .simple_spinner_dropdown_item
                );
                spinner.setAdapter(dataAdapter);

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // The stored value is the key at the chosen position. For example, if the
                        // second label shown is "Banana" with key "b", choosing it stores "b"
                        // under the attribute name.
                        dropDownList.put(attributes.getName(), optionsKeyList.get(arg2).toString());
                        Log.d(TAG, "onItemSelected value:" + optionsValueList.get(arg2).toString());
                        Log.d(TAG, "onItemSelected key:" + optionsKeyList.get(arg2).toString());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                        // When the selection is cleared, the attribute's default value is stored
                        // instead of a key.
                        dropDownList.put(attributes.getName(), attributes.getData().getDefaultValue().toString());
                        Log.d(TAG, "onNothingSelected:" + attributes.getData().getDefaultValue());

                    }
                });

                layout_sub_Lin.addView(spinner);

                break;

            // An unknown class name leaves the row with only its label.
            default:
        }


        //layout parameters for subLin in RelativeLayout
        RelativeLayout.LayoutParams RL_MW = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RL_MW.setMargins(5, 5, 10, 5);
        layout_root_relative.addView(layout_sub_Lin, RL_MW);
        return layout_root_relative;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the Up arrow included, closes the activity.
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statistics tracking is paired between onResume and onPause.
        StatService.onResume(this);
        // onResume also runs right after onCreate, so the button is enabled only once renderForm
        // has built the form.
        if (mLinearLayout != null) {
            btnSubmit.setEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any failure here, such as a null result intent or a missing preview view, is only
        // logged.
        try {
            Log.d(TAG, "requestCode:" + Integer.toString(requestCode));
            Log.d(TAG, "resultCode:" + Integer.toString(resultCode));
            String name;
            // This reverses the slot mapping from generateSingleLayout, and an unknown code falls
            // back to slot "one".
            switch (requestCode) {
                case 1:
                    name = "one";
                    break;

                case 2:
                    name = "two";
                    break;

                case 3:
                    name = "three";
                    break;
                default:
                    name = "one";
                    break;

            }
            // this for result from image chooser, not from camera
            if (resultCode == Activity.RESULT_OK) {

                Uri selectedImageUri = data.getData();

                String selectedImagePath;

                // The content Uri is turned into a file path, because submit builds a File from
                // the stored path.
                selectedImagePath = ImageFilePath.getPath(getApplicationContext(), selectedImageUri);

                Log.d(TAG, "selectedImagePath:" + selectedImagePath);

                // A new pick for the same slot overwrites the earlier path.
                imagesInputList.put(name, selectedImagePath);
                // The preview is found by the same request code plus 100 id that
                // generateSingleLayout gave it.
                ImageView smallThumbnailImage = findViewById(requestCode + 100); //small thumbnail
                smallThumbnailImage.setImageBitmap(getThumbnailBitmap(selectedImagePath, 150)); //for highly rotated big image, it will not be rotate

            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Decodes a scaled copy of the image at path. It returns null when the file cannot be read as
     * an image, and shows a toast when the full decode fails.
     */
    private Bitmap getThumbnailBitmap(final String path, final int thumbnailSize) {
        BitmapFactory.Options opts;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // BitmapFactory leaves the size at -1 when it cannot decode the file, so no scaled decode
        // is attempted.
        if ((bounds.outWidth == -1) || (bounds.outHeight == -1)) {
            return null;
        }

        int originalSize = (bounds.outHeight > bounds.outWidth) ? bounds.outHeight
                : bounds.outWidth;

        opts = new BitmapFactory.Options();
        // The divisor comes from the longer side. For example, 3000 by 2000 with a size of 150
        // gives 3000 / 150 = 20. A 100-pixel image gives 0, which BitmapFactory treats as 1.
        opts.inSampleSize = originalSize / thumbnailSize;
        // This decode is used only to decide whether to show the toast. The returned bitmap comes
        // from a second decode with the same options.
        if (BitmapFactory.decodeFile(path, opts) == null) {
            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.get_media_not_allowed), Toast.LENGTH_SHORT);
            toast.show();
        }
        return BitmapFactory.decodeFile(path, opts);
    }

}
