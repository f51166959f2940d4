package br.com.eldetia.receitas.adaptador;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.eldetia.receitas.R;
import br.com.eldetia.receitas.classes.SaveLoadPref;
import br.com.eldetia.receitas.modelo.Grupo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Lists recipe groups with the grupos layout: group image, name, description and a subgroup
 * marker.
 */
public class ListaGruposAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<Grupo> lista;
    private SaveLoadPref saveLoadPref;

    /**
     * Keeps the given list reference. What the rows show follows that list.
     */
    public ListaGruposAdapter(Context context, List<Grupo> data) {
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
        // The row id is the position itself, not a group key.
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
            convertView = inflater.inflate(R.layout.grupos, null);

            // componentes a ser atualizados pelo Holder
            holder = new ViewHolder();
            holder.imgGrupo = convertView.findViewById(R.id.imgGrupo);
            holder.txvGrupo = convertView.findViewById(R.id.txvGrupo);
            holder.txvDescricao = convertView.findViewById(R.id.txvDescricao);
            holder.txvSubGrupo = convertView.findViewById(R.id.txvSubGrupo);
            holder.imgSubGrupo = convertView.findViewById(R.id.imgSubGrupo);

            // salva o Holder no "content view"
            convertView.setTag(holder);
        } else { // se existir
            // pega o Holder já existente
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // The file name comes from getImagem_grupo plus ".png". For example, "abc" opens
            // imagens_grupo/abc.png. A missing file is caught, and the row is left without an
            // image.
            InputStream imgGrupo = context.getAssets().open("imagens_grupo/" + lista.get(position).getImagem_grupo() + ".png");
            Drawable imgTelaGrupos = Drawable.createFromStream(imgGrupo, "");
            imgGrupo.close();
            holder.imgGrupo.setBackground(imgTelaGrupos);
        } catch (IOException e) {
            holder.imgGrupo.setBackground(null);
            e.printStackTrace();
        }

        // coloca os dados nas variaveis do Holder
        holder.txvGrupo.setText(lista.get(position).getGrupo());

        holder.txvDescricao.setText(lista.get(position).getDescricao());

        holder.txvSubGrupo.setText(lista.get(position).getSubgrupo());

        // Only the exact value "S" shows the subgroup icon. Any other value hides it with GONE, so
        // it takes no space. A null subgrupo throws here. Both branches set visibility, so reused
        // rows are reset.
        if (lista.get(position).getSubgrupo().equals("S")) {
            holder.imgSubGrupo.setVisibility(View.VISIBLE);
        } else {
            holder.imgSubGrupo.setVisibility(View.GONE);
        }
        return convertView;
    }

    // classe holder para recuperação dos
    // componentes contidos no customView
    // evitando findViewById
    static class ViewHolder {
        public TextView txvDescricao;
        public TextView txvGrupo;
        public TextView txvSubGrupo;
        public ImageView imgGrupo;
        public ImageView imgSubGrupo;
    }
}
