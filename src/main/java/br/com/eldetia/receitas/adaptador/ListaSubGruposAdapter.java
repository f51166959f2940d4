package br.com.eldetia.receitas.adaptador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.eldetia.receitas.R;
import br.com.eldetia.receitas.classes.SaveLoadPref;
import br.com.eldetia.receitas.modelo.SubGrupo;

import java.util.List;

/**
 * Lists subgroups as text only, using the subgrupos layout. No image is loaded.
 */
public class ListaSubGruposAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<SubGrupo> lista;
    private SaveLoadPref saveLoadPref;

    /**
     * Keeps the given list reference. Rows always read from it directly.
     */
    public ListaSubGruposAdapter(Context context, List<SubGrupo> data) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.lista = data;
        this.saveLoadPref = new SaveLoadPref(context);
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public Object getItem(int position) {
        return lista.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so it changes if the list is reordered.
        return position;
    }

    // método que atribui os dados
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // cria o holder com os componentes de tela
        final ViewHolder holder;
        // se n houver item já criado
        if (convertView == null) {
            // content é a view a ser preenchida com/pelo o Holder
            convertView = inflater.inflate(R.layout.subgrupos, null);

            // componentes a ser atualizados pelo Holder
            holder = new ViewHolder();
            // Views are looked up only when a row is first inflated. They are then cached through
            // setTag, so reused rows skip findViewById.
            holder.txvSubGrupo = convertView.findViewById(R.id.txvSubGrupo);
            holder.txvDescricao = convertView.findViewById(R.id.txvDescricao);

            // salva o Holder no "content view"
            convertView.setTag(holder);
        } else { // se existir
            // pega o Holder já existente
            holder = (ViewHolder) convertView.getTag();
        }

        // coloca os dados nas variaveis do Holder
        holder.txvSubGrupo.setText(lista.get(position).getSubGrupo());
        // Both fields are written on every call, so a reused row always shows the current item.
        holder.txvDescricao.setText(lista.get(position).getDescricao());

        return convertView;
    }

    // classe holder para recuperação dos
    // componentes contidos no customView
    // evitando findViewById
    static class ViewHolder {
        public TextView txvDescricao;
        public TextView txvSubGrupo;
    }
}
