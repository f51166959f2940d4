/*
 * Plain holder for one group row, with a getter and a setter per field and no checks, so every
 * field stays null until it is set.
 */
package br.com.eldetia.receitas.modelo;

/**
 * Linha da tabela grupo. subgrupo é "S" quando o grupo tem subgrupos.
 */
public class Grupo {
    /**
     * Key of the group, kept as text like the other columns.
     */
    private String grupo;
    private String descricao;
    private String subgrupo;
    /**
     * The underscore in the name carries over to getImagem_grupo and setImagem_grupo.
     */
    private String imagem_grupo;

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getSubgrupo() {
        return subgrupo;
    }

    public void setSubgrupo(String subgrupo) {
        this.subgrupo = subgrupo;
    }

    public String getImagem_grupo() {
        return imagem_grupo;
    }

    public void setImagem_grupo(String imagem_grupo) {
        this.imagem_grupo = imagem_grupo;
    }
}
