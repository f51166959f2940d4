package br.com.eldetia.receitas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.eldetia.receitas.activity.ListaGrupos;

import com.getkeepsafe.taptargetview.TapTargetView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Covers what ListaGrupos shows when it opens. On a fresh start that is the warning dialog, a
 * permission request and the TapTargetView tour. The rating prompt comes on the fifth opening and
 * stays gone after a negative answer. The back button first closes the drawer and then asks before
 * exiting. Dialogs are read from Robolectric's latest AlertDialog. Several tests build ListaGrupos
 * again from the same Splash intent so that each build counts as another opening.
 */
public class PrimeiraExecucaoTest extends TesteApp {

    @Test
    public void primeiraAberturaPedeAsPermissoesQueFaltamEMostraOTour() throws Exception {
        // INTERNET is granted up front so the request below can show that only missing permissions
        // are asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);

        ListaGrupos grupos = iniciarApp();

        assertEquals("Atenção!", tituloDoUltimoDialogo());
        responderDialogo(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest pedido = shadowOf(grupos).getLastRequestedPermission();
        // The request uses code 0 and must leave out the granted INTERNET while including
        // ACCESS_NETWORK_STATE.
        assertEquals(0, pedido.requestCode);
        List<String> pedidas = Arrays.asList(pedido.requestedPermissions);
        assertFalse(pedidas.contains(Manifest.permission.INTERNET));
        assertTrue(pedidas.contains(Manifest.permission.ACCESS_NETWORK_STATE));
        // The tour is a TapTargetView somewhere in the window's view tree.
        assertNotNull(procurar(grupos.getWindow().getDecorView(), TapTargetView.class));
    }

    @Test
    public void avaliacaoNaQuintaAberturaENaoObrigadoParaDeVez() throws Exception {
        Intent abrir = rodarSplash();
        // Openings one to four each show the warning dialog; building from the same intent again
        // stands for reopening the app.
        for (int i = 1; i <= 4; i++) {
            Robolectric.buildActivity(ListaGrupos.class, abrir).setup();
            assertEquals("Atenção!", tituloDoUltimoDialogo());
        }

        Robolectric.buildActivity(ListaGrupos.class, abrir).setup();
        assertEquals("Avaliar aplicativo", tituloDoUltimoDialogo());
        // The negative answer is expected to stop the rating prompt from coming back.
        responderDialogo(DialogInterface.BUTTON_NEGATIVE);

        // Comparing the count of all shown dialogs before and after five more openings proves that
        // none appears at all, not even the warning.
        int mostrados = ShadowDialog.getShownDialogs().size();
        for (int i = 1; i <= 5; i++) {
            Robolectric.buildActivity(ListaGrupos.class, abrir).setup();
        }
        assertEquals(mostrados, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void voltarFechaOMenuOuPerguntaSeQuerSair() throws Exception {
        ListaGrupos grupos = iniciarApp();
        DrawerLayout menu = procurar(grupos.getWindow().getDecorView(), DrawerLayout.class);
        menu.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();

        // Com o menu aberto, voltar só o fecha (a animação não termina sem desenho; o teste a conclui).
        grupos.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The first back press only closed the open drawer, so the last dialog is still the
        // warning shown at start, not the exit question.
        assertEquals("Atenção!", tituloDoUltimoDialogo());
        // Closing without animation completes the close that the back press began, since the
        // animated close does not finish here.
        menu.closeDrawer(GravityCompat.START, false);

        grupos.onBackPressed();
        // With the drawer closed, back asks for confirmation, and confirming finishes the
        // activity.
        assertEquals("Confirmação", tituloDoUltimoDialogo());
        responderDialogo(DialogInterface.BUTTON_POSITIVE);
        assertTrue(grupos.isFinishing());
    }

    /**
     * Title of the most recent AlertDialog, or null when none has been shown.
     */
    private static String tituloDoUltimoDialogo() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }
}
