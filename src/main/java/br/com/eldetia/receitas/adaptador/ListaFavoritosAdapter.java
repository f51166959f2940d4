package br.com.eldetia.receitas.adaptador;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.eldetia.receitas.R;
import br.com.eldetia.receitas.classes.SaveLoadPref;
import br.com.eldetia.receitas.modelo.Receita;

import com.makeramen.roundedimageview.RoundedImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Lists favorite recipes. Each row uses the favoritos layout and is filled from the Receita at the
 * same position in the list.
 */
public class ListaFavoritosAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<Receita> lista;
    private SaveLoadPref saveLoadPref;

    /**
     * The list passed in is kept as the same reference. Changes made to it show up the next time
     * rows are drawn.
     */
    public ListaFavoritosAdapter(Context context, List<Receita> data) {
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
        // The row id is just the position, so ids shift whenever the list changes order.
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
            convertView = inflater.inflate(R.layout.favoritos, null);

            // componentes a ser atualizados pelo Holder
            holder = new ViewHolder();
            holder.imgReceita = convertView.findViewById(R.id.imgReceita);
            holder.txvGrupo = convertView.findViewById(R.id.txvGrupo);
            holder.txvSubGrupo = convertView.findViewById(R.id.txvSubGrupo);
            holder.txvNumero = convertView.findViewById(R.id.txvNumero);
            holder.txvNome = convertView.findViewById(R.id.txvNome);
            // The rendimento text goes into the view whose layout id is txvPorcao.
            holder.txvRendimento = convertView.findViewById(R.id.txvPorcao);
            holder.txvTempo = convertView.findViewById(R.id.txvTempo);

            // salva o Holder no "content view"
            convertView.setTag(holder);
        } else { // se existir
            // pega o Holder já existente
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // The thumbnail path is built from group, subgroup and number. For example, 2, 1 and 5
            // give imagens_receitas/2_1_5_miniatura.jpg. A missing file throws IOException, and the
            // row is then left without an image.
            InputStream imgReceita = context.getAssets().open("imagens_receitas/" + lista.get(position).getGrupo() + "_" + lista.get(position).getSubgrupo() + "_" + lista.get(position).getNumero() + "_miniatura.jpg");
            Drawable imgTelaReceita = Drawable.createFromStream(imgReceita, "");
            imgReceita.close();
            // The image is set as the view's background, not as its image content.
            holder.imgReceita.setBackground(imgTelaReceita);
        } catch (IOException e) {
            holder.imgReceita.setBackground(null);
            e.printStackTrace();
        }

        // coloca os dados nas variaveis do Holder
        holder.txvGrupo.setText(lista.get(position).getGrupo());
        holder.txvSubGrupo.setText(lista.get(position).getSubgrupo());
        holder.txvNumero.setText(lista.get(position).getNumero());
        holder.txvNome.setText(lista.get(position).getNome());

        // Verifica se um rendimento foi informado
        if (lista.get(position).getRendimento() != null && !lista.get(position).getRendimento().equals("")) {
            holder.txvRendimento.setText(lista.get(position).getRendimento());
        } else {
            holder.txvRendimento.setText("0 PORÇÕES");
        }
        // Verifica se um tempo foi informado
        if (lista.get(position).getTempo() != null && !lista.get(position).getTempo().equals("")) {
            holder.txvTempo.setText(lista.get(position).getTempo());
        } else {
            holder.txvTempo.setText("00h00");
        }
        return convertView;
    }

    // classe holder para recuperação dos
    // componentes contidos no customView
    // evitando findViewById
    static class ViewHolder {
        public TextView txvGrupo;
        public TextView txvIngredientes;
        public TextView txvModoPreparo;
        public RoundedImageView imgReceita;
        public TextView txvNome;
        public TextView txvNumero;
        public TextView txvRendimento;
        public TextView txvSubGrupo;
        public TextView txvTempo;
    }
}
