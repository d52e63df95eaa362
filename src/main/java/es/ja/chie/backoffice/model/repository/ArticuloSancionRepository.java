package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.ArticuloSancion;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de artículos de sanción.
 */
@Repository
public interface ArticuloSancionRepository extends JpaRepository<ArticuloSancion, Long>, JpaSpecificationExecutor<ArticuloSancion> {

	/** Artículos de la sanción indicada. */
	@Query("SELECT a FROM ArticuloSancion a WHERE a.sancion.id = :idSancion ORDER BY a.id")
	List<ArticuloSancion> findArticuloSancionByIdSancion(@Param("idSancion") Long idSancion);

	/** Artículos de sanción que referencian al artículo de sanción indicado. */
	@Query("SELECT a FROM ArticuloSancion a WHERE a.articuloSancion.id = :idArticuloSancion ORDER BY a.id")
	List<ArticuloSancion> findArticuloSancionByfkArticulosSancion(@Param("idArticuloSancion") Long idArticuloSancion);
}
