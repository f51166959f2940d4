package br.com.eldetia.receitas;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.eldetia.receitas.activity.ListaGrupos;

import org.junit.Test;

/**
 * Início do app sob o Robolectric (não é um dos testes): mvn -q test -Dtest=IniciarApp
 * Abre o Splash, deixa o banco ser copiado, segue para a ListaGrupos e imprime o título e as
 * linhas da tela.
 */
public class IniciarApp extends TesteApp {

    @Test
    public void iniciar() throws Exception {
        ListaGrupos tela = iniciarApp();
        Toolbar toolbar = tela.findViewById(R.id.tbMain);
        System.out.println(toolbar.getTitle());

        ListView lista = tela.findViewById(R.id.lsvGrupo);
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            android.view.View linha = lista.getAdapter().getView(i, null, lista);
            TextView grupo = linha.findViewById(R.id.txvGrupo);
            TextView descricao = linha.findViewById(R.id.txvDescricao);
            TextView subGrupo = linha.findViewById(R.id.txvSubGrupo);
            System.out.println(grupo.getText() + "  " + descricao.getText() + ("S".equals(subGrupo.getText().toString()) ? "  >" : ""));
        }
    }
}
