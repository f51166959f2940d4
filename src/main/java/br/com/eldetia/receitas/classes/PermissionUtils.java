/*
 * Checks runtime permissions and asks only for the missing ones.
 */
package br.com.eldetia.receitas.classes;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Pede as permissões que ainda não foram concedidas. Devolve true quando todas já estavam
     * concedidas.
     */
    public static boolean validate(Activity activity, int requestCode, String... permissions) {
        List<String> faltando = new ArrayList<>();
        for (String permissao : permissions) {
            // For example, with A granted and B not, only B is requested and false is returned;
            // the answer arrives later through the activity's permission callback with this
            // requestCode.
            if (ContextCompat.checkSelfPermission(activity, permissao) != PackageManager.PERMISSION_GRANTED) {
                faltando.add(permissao);
            }
        }

        // An empty permissions array also returns true without any request.
        if (faltando.isEmpty()) {
            return true;
        }

        ActivityCompat.requestPermissions(activity, faltando.toArray(new String[0]), requestCode);
        return false;
    }
}
