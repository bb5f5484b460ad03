/*
 * Plain data holder that Gson fills field by field from the service's JSON and that
 * DetailsActivity receives as a serializable intent extra. Fields missing from the JSON keep Java
 * defaults, so aimer and timeStamp are 0 and text fields null unless set.
 */
package com.fentetro.nastarecipe.api.response;

import java.io.Serializable;

/**
 * One recipe, as the recipe service sends it and as a row of TableRecipe holds it. aimer is 1 for
 * a favorite.
 */
public class ModelRecipe implements Serializable {

    /**
     * The tests expect the highest stored id to be sent as last_id so only newer recipes come
     * back, e.g. with ids 1 and 2 stored the refresh asks for last_id 2.
     */
    private int id;
    private String name;
    private String ingredients;
    private String preparation;
    private String time;
    private String cost;
    private String difficulty;
    private String image;
    private String author;
    /**
     * The adapter and the details screen treat only 1 as a favorite; DetailsActivity toggles it
     * between 0 and 1.
     */
    private int aimer;
    /**
     * Not part of the service's JSON in the tests, so it is 0 until set here.
     */
    private long timeStamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String getPreparation() {
        return preparation;
    }

    public void setPreparation(String preparation) {
        this.preparation = preparation;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getAimer() {
        return aimer;
    }

    public void setAimer(int aimer) {
        this.aimer = aimer;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
