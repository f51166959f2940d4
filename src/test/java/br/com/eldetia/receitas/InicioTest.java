package br.com.eldetia.receitas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import br.com.eldetia.receitas.activity.ListaGrupos;

import org.junit.Test;

public class InicioTest extends TesteApp {

    @Test
    public void primeiraExecucaoCopiaBancoEAbreGrupos() throws Exception {
        ListaGrupos grupos = iniciarApp();

        assertTrue(BANCO.exists());
        ListView lista = grupos.findViewById(R.id.lsvGrupo);
        assertEquals(3, lista.getAdapter().getCount());
    }
}
