/*
 * Reads and updates the bundled recipe database through the inherited db handle: groups, the
 * subgroups of one group, the recipes of one subgroup, a single recipe and the favourites, plus
 * setting or clearing the favourite flag. Each query names its columns in an array and then reads
 * each row by position, so the array order and the getString indexes must stay in step. Read
 * methods catch any exception, log it and return whatever was built so far, while the two update
 * methods let exceptions reach the caller. Favourites are marked with "S" in the favorito column
 * and cleared with 'N'.
 */
package br.com.eldetia.receitas.DAO;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import br.com.eldetia.receitas.classes.SaveLoadPref;
import br.com.eldetia.receitas.modelo.Grupo;
import br.com.eldetia.receitas.modelo.Receita;
import br.com.eldetia.receitas.modelo.SubGrupo;

import java.util.ArrayList;

public class ClienteDAO extends ConexaoDAO {

    /**
     * Column names; GRUPO and SUBGRUPO are also used as the table names in listarGrupo and
     * listarSubGrupo, so changing either string changes both the table and the column queried.
     */
    private final String GRUPO = "grupo";
    private final String DESCRICAO = "descricao";
    private final String SUBGRUPO = "subgrupo";
    private final String NOME_IMAGEM = "nome_imagem";
    private final String NUMERO = "numero";
    private final String NOME = "nome";
    private final String INGREDIENTES = "ingredientes";
    private final String MODO_PREPARO = "modo_preparo";
    private final String RENDIMENTO = "rendimento";
    private final String TEMPO = "tempo";
    private final String FAVORITO = "favorito";
    private Context context;
    private SaveLoadPref saveLoadPref;

    public ClienteDAO(Context context) {
        super(context);
        this.context = context;
        saveLoadPref = new SaveLoadPref(context);
    }

    //  LISTAR_GRUPO
    public ArrayList<Grupo> listarGrupo() {
        // Collects every row of the grupo table ordered by the grupo column; an empty table or a
        // failed query gives an empty list, never null.
        ArrayList<Grupo> retorno = new ArrayList<>();

        try {

            String[] colunas = {
                  GRUPO,
                  DESCRICAO,
                  SUBGRUPO,
                  NOME_IMAGEM
            };

            String order = GRUPO;

            // Arguments are table, columns, selection, selection args, group by, having and order
            // by; a null selection returns all rows.
            Cursor cursor = db.query(
                  GRUPO,         // onde buscar
                  colunas,       // colunas a serem retornadas
                  null,          // colunas where (where id = ?)
                  null,          // parâmetros do where
                  null,          // colunas do group by
                  null,          // having do group by
                  order                // order by
            );

            while (cursor.moveToNext()) {
                Grupo grupo = new Grupo();

                // Indexes 0 to 3 follow the colunas array: grupo, descricao, subgrupo,
                // nome_imagem.
                grupo.setGrupo(cursor.getString(0));
                grupo.setDescricao(cursor.getString(1));
                grupo.setSubgrupo(cursor.getString(2));
                grupo.setImagem_grupo(cursor.getString(3));
                retorno.add(grupo);
            }

            cursor.close();

        } catch (Exception e) {
            // The error is only logged, so the caller cannot tell a failed query from an empty
            // table.
            Log.e("Erro", e.getMessage());
        }

        return retorno;
    }

    /**
     * Lists rows of the subgrupo table whose grupo column equals the argument, ordered by
     * subgrupo; the value is bound to the placeholder rather than concatenated into the SQL.
     */
    public ArrayList<SubGrupo> listarSubGrupo(String grupo) {
        String[] parametros = {
              grupo
        };

        ArrayList<SubGrupo> retorno = new ArrayList<>();

        try {

            String[] colunas = {
                  SUBGRUPO,
                  GRUPO,
                  DESCRICAO
            };

            String where = GRUPO + " = ?";
            String order = SUBGRUPO;

            Cursor cursor = db.query(
                  SUBGRUPO,      // onde buscar
                  colunas,       // colunas a serem retornadas
                  where,         // colunas where (where id = ?)
                  parametros,    // parâmetros do where
                  null,          // colunas do group by
                  null,          // having do group by
                  order                // order by
            );


            while (cursor.moveToNext()) {
                SubGrupo subGrupo = new SubGrupo();
                subGrupo.setSubGrupo(cursor.getString(0));
                // Descricao is read from index 2 because grupo sits at index 1 in colunas.
                subGrupo.setDescricao(cursor.getString(2));

                retorno.add(subGrupo);
            }

            cursor.close();

        } catch (Exception e) {
            Log.e("Erro", e.getMessage());
        }

        return retorno;
    }

    /**
     * Lists the recipes of one group and subgroup ordered by numero; parametros must keep the same
     * order as the two placeholders in where.
     */
    public ArrayList<Receita> listarReceita(String grupo, String subgrupo) {
        String[] parametros = {
              grupo,
              subgrupo
        };

        ArrayList<Receita> retorno = new ArrayList<>();

        try {

            String[] colunas = {
                  GRUPO,
                  SUBGRUPO,
                  NUMERO,
                  NOME,
                  INGREDIENTES,
                  MODO_PREPARO,
                  RENDIMENTO,
                  TEMPO,
                  FAVORITO
            };

            // For grupo "1" and subgrupo "2", binding gives grupo = '1' and subgrupo = '2'.
            String where = GRUPO + " = ? and " + SUBGRUPO + " = ?";
            String order = NUMERO;

            Cursor cursor = db.query(
                  "receita",    // onde buscar
                  colunas,      // colunas a serem retornadas
                  where,        // colunas where (where id = ?)
                  parametros,   // parâmetros do where
                  null,         // colunas do group by
                  null,         // having do group by
                  order         // order by
            );


            while (cursor.moveToNext()) {
                Receita receita = new Receita();

                // Indexes 0 to 8 follow colunas, from grupo through favorito.
                receita.setGrupo(cursor.getString(0));
                receita.setSubgrupo(cursor.getString(1));
                receita.setNumero(cursor.getString(2));
                receita.setNome(cursor.getString(3));
                receita.setIngredientes(cursor.getString(4));
                receita.setModoPreparo(cursor.getString(5));
                receita.setRendimento(cursor.getString(6));
                receita.setTempo(cursor.getString(7));
                receita.setFavorito(cursor.getString(8));

                retorno.add(receita);
            }

            cursor.close();

        } catch (Exception e) {
            Log.e("Erro", e.getMessage());
        }

        return retorno;
    }

    /**
     * Looks up one recipe by its three key columns and always returns a Receita: with no match the
     * fresh object comes back with nothing set, and if several rows match, each pass overwrites
     * the fields, so the last row wins.
     */
    public Receita listarReceita(String grupo, String subgrupo, String numero) {
        String[] parametros = {
              grupo,
              subgrupo,
              numero
        };

        Receita receita = new Receita();

        try {
            String[] colunas = {
                  GRUPO,
                  SUBGRUPO,
                  NUMERO,
                  NOME,
                  INGREDIENTES,
                  MODO_PREPARO,
                  RENDIMENTO,
                  TEMPO,
                  FAVORITO
            };

            String where = GRUPO + " = ? and " + SUBGRUPO + " = ? and " + NUMERO + " = ?";
            String order = NUMERO;

            Cursor cursor = db.query(
                  "receita",  // onde buscar
                  colunas,    // colunas a serem retornadas
                  where,         // colunas where (where id = ?)
                  parametros,    // parâmetros do where
                  null,          // colunas do group by
                  null,          // having do group by
                  order                // order by
            );

            while (cursor.moveToNext()) {
                receita.setGrupo(cursor.getString(0));
                receita.setSubgrupo(cursor.getString(1));
                receita.setNumero(cursor.getString(2));
                receita.setNome(cursor.getString(3));
                receita.setIngredientes(cursor.getString(4));
                receita.setModoPreparo(cursor.getString(5));
                receita.setRendimento(cursor.getString(6));
                receita.setTempo(cursor.getString(7));
                receita.setFavorito(cursor.getString(8));
            }

            cursor.close();

        } catch (Exception e) {
            Log.e("Erro", e.getMessage());
        }

        return receita;
    }

    /**
     * Lists recipes from every group whose favorito column equals "S", ordered by numero.
     */
    public ArrayList<Receita> listarFavorito() {
        String[] parametros = {
              "S"
        };

        ArrayList<Receita> retorno = new ArrayList<>();

        try {

            String[] colunas = {
                  GRUPO,
                  SUBGRUPO,
                  NUMERO,
                  NOME,
                  INGREDIENTES,
                  MODO_PREPARO,
                  RENDIMENTO,
                  TEMPO,
                  FAVORITO
            };

            String where = FAVORITO + " = ?";
            String order = NUMERO;

            Cursor cursor = db.query(
                  "receita",    // onde buscar
                  colunas,      // colunas a serem retornadas
                  where,        // colunas where (where id = ?)
                  parametros,   // parâmetros do where
                  null,         // colunas do group by
                  null,         // having do group by
                  order         // order by
            );


            while (cursor.moveToNext()) {
                Receita receita = new Receita();

                receita.setGrupo(cursor.getString(0));
                receita.setSubgrupo(cursor.getString(1));
                receita.setNumero(cursor.getString(2));
                receita.setNome(cursor.getString(3));
                receita.setIngredientes(cursor.getString(4));
                receita.setModoPreparo(cursor.getString(5));
                receita.setRendimento(cursor.getString(6));
                receita.setTempo(cursor.getString(7));
                receita.setFavorito(cursor.getString(8));

                retorno.add(receita);
            }

            cursor.close();

        } catch (Exception e) {
            Log.e("Erro", e.getMessage());
        }

        return retorno;
    }

    /**
     * Sets favorito on the recipe matching the three keys; the Object array order favorito, grupo,
     * subGrupo, numero must match the four placeholders. SQLite treats RECEITA and receita as the
     * same table, and a key with no match changes nothing without raising an error.
     */
    public void updateFavorito(String grupo, String subGrupo, String numero, String favorito) {
        String query = "UPDATE RECEITA \n" +
              "   SET FAVORITO = ?\n" +
              " WHERE GRUPO = ?" +
              "   AND SUBGRUPO = ?" +
              "   AND NUMERO = ?";

        db.execSQL(query, new Object[]{favorito, grupo, subGrupo, numero});
    }

    /**
     * Writes 'N' into favorito on every recipe, after which listarFavorito returns an empty list.
     */
    public void removerTodosFavorito() {
        String query = "UPDATE RECEITA \n" +
              "   SET FAVORITO = 'N'";
        db.execSQL(query);
    }

}
