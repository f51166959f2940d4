/*
 * Plain holder for one recipe row, filled and read field by field with no validation; every field
 * stays null until it is set.
 */
package br.com.eldetia.receitas.modelo;

/**
 * Linha da tabela receita. favorito é "S" ou "N".
 */
public class Receita {
    /**
     * grupo, subgrupo and numero together identify a recipe. DetalheReceita loads by them, and
     * updateFavorito writes by them.
     */
    private String grupo;
    private String subgrupo;
    private String numero;
    private String nome;
    private String ingredientes;
    private String modoPreparo;
    /**
     * May be null or empty; DetalheReceita then shows "0 PORÇÕES".
     */
    private String rendimento;
    /**
     * May be null or empty; DetalheReceita then shows "00h00".
     */
    private String tempo;
    /**
     * DetalheReceita calls equals on it, so it must be set before that screen opens.
     */
    private String favorito;

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getSubgrupo() {
        return subgrupo;
    }

    public void setSubgrupo(String subgrupo) {
        this.subgrupo = subgrupo;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getIngredientes() {
        return ingredientes;
    }

    public void setIngredientes(String ingredientes) {
        this.ingredientes = ingredientes;
    }

    public String getModoPreparo() {
        return modoPreparo;
    }

    public void setModoPreparo(String modoPreparo) {
        this.modoPreparo = modoPreparo;
    }

    public String getRendimento() {
        return rendimento;
    }

    public void setRendimento(String rendimento) {
        this.rendimento = rendimento;
    }

    public String getTempo() {
        return tempo;
    }

    public void setTempo(String tempo) {
        this.tempo = tempo;
    }

    public String getFavorito() {
        return favorito;
    }

    public void setFavorito(String favorito) {
        this.favorito = favorito;
    }
}
