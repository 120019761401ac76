/*
 * Asks for the microphone permission through Dexter when the button is tapped. When it is granted,
 * MainActivity is started and this screen stays on the back stack. When it is denied, a short
 * toast is shown and nothing else changes, so the user can tap again.
 */
package com.cydabex.customkeyboard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class PermissionsActivity extends Activity {
    Button grantPermission ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);

        grantPermission =findViewById(R.id.grantPermission);
        grantPermission.setOnClickListener(view -> {
            // onSameThread delivers the callbacks on the calling thread, which here is the main
            // thread handling the click.
            Dexter.withActivity(this)
                    .withPermission(Manifest.permission.RECORD_AUDIO)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            startActivity( new Intent(PermissionsActivity.this,MainActivity.class));
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            Toast.makeText(PermissionsActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                        }

                        // The request goes on without showing the user any explanation first.
                        @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).onSameThread()
                    .check();
        });
    }
}
