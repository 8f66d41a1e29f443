/*
 * Welcome dialog that asks for a name and an optional profile photo. Either the button or the
 * round image opens a system image picker; the chosen picture's URI returns in onActivityResult,
 * is shown in the image view and kept in photo_path. Save needs a non-empty name and writes
 * alert_all_name, plus alert_all_image if a photo was picked. Both Save and Cancel then set
 * first_use to 1 and dismiss. The host activity must be a RoutineActivity, since getActivity() is
 * cast to one.
 */
package raltanor.momen.managetasks.routine;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import raltanor.momen.managetasks.R;

public class DialogFrag_information extends DialogFragment {

    private EditText name_ET;
    private Button photo_BU;
    private CircleImageView  info_photo;
    private String photo_path="";
    /**
     * Request code linking get_img's picker launch to onActivityResult; results with any other
     * code are ignored.
     */
    private final int REQUEST_WELCOME=5;
    static DialogFrag_information newInstance() {
        DialogFrag_information f = new DialogFrag_information();
        Bundle args = new Bundle();
        args.putString("dialog", "");
        f.setArguments(args);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removes the dialog title bar; theme 0 lets the style choose its default theme.
        int style = DialogFragment.STYLE_NO_TITLE, theme = 0;
        setStyle(style, theme);
    }
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        final View v = inflater.inflate(R.layout.information, container, false);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(((RoutineActivity) getActivity()).getBaseContext());
        editor = sharedPrefs.edit();
        name_ET= (EditText)v.findViewById(R.id.info_name_ET);
        photo_BU=(Button)v.findViewById(R.id.info_photo_BU);
        info_photo=(CircleImageView )v.findViewById(R.id.profile_image);

        photo_BU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_img();
            }
        });
        info_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_img();
            }
        });

        Button cancle = (Button)v.findViewById(R.id.info_cancle_Bu);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_period_cancle();

            }
        });
        Button save = (Button)v.findViewById(R.id.info_ok_Bu);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name only shows a hint toast and keeps the dialog open; a photo alone
                // is not enough to save.
                if (!name_ET.getText().toString().isEmpty()){
                    Toast.makeText(((RoutineActivity) getActivity()).getBaseContext(), getString(R.string.welcom)+" "+ name_ET.getText().toString(),Toast.LENGTH_LONG).show();
                    editor.putString("alert_all_name", name_ET.getText().toString());
                    // If no photo was picked, any image already stored under alert_all_image is
                    // left unchanged.
                    if(!photo_path.isEmpty()) {
                    editor.putString("alert_all_image", photo_path);}
                    editor.commit();
                    dialog_period_cancle();

                }else {
                    Toast.makeText(((RoutineActivity) getActivity()).getBaseContext(), getString(R.string.put_yo_nam_and_photo),Toast.LENGTH_LONG).show();
                }

            }
        });
        return v;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or null data leaves the view and photo_path as they were.
        if (requestCode == REQUEST_WELCOME && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Stores the content URI string, not a file path, with a read permission that
                // outlasts a restart.
                getActivity().getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                photo_path=data.getDataString();
                Uri myUri = Uri.parse(photo_path);
                Glide.with(this)
                        .load(myUri)
                        .dontAnimate()
                        .into(info_photo);
                info_photo.setVisibility(View.VISIBLE);
                photo_BU.setVisibility(View.GONE);
                System.out.println("in first : " + data.getData());
            }

        }
    }
    private void get_img() {
        // From KitKat, ACTION_OPEN_DOCUMENT returns a document URI whose read permission can be
        // made persistable, which onActivityResult relies on; older versions use
        // ACTION_GET_CONTENT.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_WELCOME);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_WELCOME);
        }
    }
    private void dialog_period_cancle() {
        // Both exit paths pass through here, so first_use is set even when the user cancels
        // without giving a name.
        editor.putInt("first_use",1);
        editor.commit();
        dismiss();
    }
}
