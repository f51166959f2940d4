/*
 * Plain holder for one subgroup row with its key and description.
 */
package br.com.eldetia.receitas.modelo;

/**
 * Linha da tabela subgrupo.
 */
public class SubGrupo {
    /**
     * Key of the subgroup, kept as text.
     */
    private String subGrupo;
    private String descricao;

    public String getSubGrupo() {
        return subGrupo;
    }

    public void setSubGrupo(String subGrupo) {
        this.subGrupo = subGrupo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
